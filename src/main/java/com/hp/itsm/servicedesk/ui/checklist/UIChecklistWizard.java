/*
 * Guides the user through choosing a checklist and answering its questions, then appends the
 * answers as text to one attribute of the entity given to the constructor. The first page works
 * out a checklist from one of three radio-selected sources and passes it to setCurrentChecklist.
 * That method loads the questions, adds question pages when needed and links each page to its
 * question and to the one after it. Question pages copy widget state into the shared Question
 * objects when they save. performFinish walks the questions array, builds the text and writes it
 * to the entity, offering to truncate it if storing fails.
 */
package com.hp.itsm.servicedesk.ui.checklist;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.AppWizard;
import com.hp.ifc.ui.fld.AppComboBoxField;
import com.hp.ifc.ui.fld.AppLookupField;
import com.hp.ifc.ui.fld.AppMemoField;
import com.hp.ifc.ui.fld.AppTreeField;
import com.hp.ifc.ui.fld.ChangeListener;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.IAppEntity;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Wizard for answering the questions of a selected checklist
*/
public class UIChecklistWizard extends AppWizard {
    /**
     * Record that receives the answers; performFinish reads and rewrites one of its attributes.
     */
    private IAppEntity entity;
    /**
     * Stays null until a checklist is first resolved, which is why performFinish checks for null;
     * page i of the wizard shows questions[i-1].
     */
    private Question[] questions;
    /**
     * Remembered so setCurrentChecklist can skip reloading when the same checklist is resolved
     * again; that keeps answers already given to it.
     */
    private AppOID currentChecklist;
    
    /**
     * Starts with the selection page and a single question page; setCurrentChecklist adds the rest
     * once the question count is known.
     */
    public UIChecklistWizard(IAppEntity entity) {
        super("");
        setTitle(null); // make sure basic title is used for first page
        this.entity = entity;
        
        //Initialize select-checklist page
        addPage(new SelectChecklistPage());

        //Initialize one checklist-question page
        addPage(new QuestionPage(0));
    }

    /**
     * Returns true to close the wizard and false to keep it open. False follows a shown error, or
     * a refused truncation offer.
     */
    public boolean performFinish() {
        try {
            String information = "";
            
            //Generate information block from the answered questions
            if (questions!=null) {
                // Each question adds a block of its description, then "> " and the answer on the
                // next line. Free text wins over the yes/no state. A not-applicable button
                // question, where neither flag is set, adds nothing.
                for (int i=0; i<questions.length;i++) {
                    Question question = questions[i];
                    
                    //Free text question
                    if (question.getAnswer()!=null && question.getAnswer().length()>0) {
                        // The separator only goes between blocks, so the text neither starts nor
                        // ends with an empty line.
                        if (information.length()>0) information += LINE_SEPARATOR;
                        information += question.getDescription();
                        information += LINE_SEPARATOR + "> ";
                        information += question.getAnswer();                        
                    } else if (question.getYes() || question.getNo()) {
                        //button question
                        if (information.length()>0) information += LINE_SEPARATOR;
                        information += question.getDescription();
                        information += LINE_SEPARATOR + "> ";
                        // For example, a question answered with the yes radio gives its
                        // description, a new line, then "> " followed by the yes label.
                        information += question.getYes() ? AppUIManager.getLabelText(1116405761L) : AppUIManager.getLabelText(1116405762L);
                        // Reads the raw field, not the accessor that maps null to "", so the null
                        // check below is needed.
                        String suggestion = question.getYes() ? question.yesSuggestion : question.noSuggestion;
                        if (suggestion!=null && suggestion.length()>0) {
                            information += LINE_SEPARATOR;
                            information += AppUIManager.getLabelText(281483958944480L);
                            information += LINE_SEPARATOR + "> ";                            
                            information += suggestion;
                        }
                    }
                }
            }
            
            //Nothing answered, nothing to save
            if (information==null || information.length() <= 0) {
                // With no answered question the entity is left untouched and the wizard still
                // closes.
                return true;
            }

            //Append information to the entity
            String sCurrentInformation = entity.getValueAsString(new AppOID(738983997L));
            // A null attribute takes the new text as it is; otherwise the new block goes after a
            // line separator.
            if (sCurrentInformation==null) {
                sCurrentInformation = information;
            } else {
                sCurrentInformation += LINE_SEPARATOR + information;
            }

            try {
                // If storing succeeds the wizard closes here; any Throwable from the store leads
                // to the truncation prompt instead.
                entity.setValue(738983997L, sCurrentInformation);
                
                return true;
            } catch (Throwable t) {
                //Value could not be stored, ask whether to truncate it to the maximum length
                int ret = AppMessageBox.showConfirm(getWindowTitle(), 281485107921935L);
                // Only the result 3 leads to truncation. Any other answer leaves the catch and
                // reaches the final return false, so the wizard stays open with nothing stored.
                if (ret==3) {
                    int maxLength = AppObjectModel.getAttributeInfo(new AppOID(738983997L)).getMaxLength();
                    // Truncation keeps the first maxLength characters, for example 4000 of 4100.
                    // If the text already fits, the value failed for another reason, which is
                    // shown, and the wizard stays open.
                    if (sCurrentInformation.length()>maxLength) {
                        sCurrentInformation = sCurrentInformation.substring(0, maxLength);
                        entity.setValue(738983997L, sCurrentInformation);
                    } else {
                        throw t;
                    }
                    
                    return true;
                }
            }
        } catch (Throwable t) {
            // Also receives the rethrow above and any failure of the truncated store, so every
            // error ends here and the wizard stays open.
            AppMessageBox.showError(t);
        }

        return false;
    }
    
    protected Image getShellImage() {
        return AppUIManager.getImageProvider().getImage("Checklist", 16);
    }

    protected Image getWizardImage() {
        return AppUIManager.getImageProvider().getImage("wizard/WizardChecklist");
    }

    /**
     * Called from the selection page on every change. A null checklist only resets the validation
     * flags, and a changed checklist replaces the questions, dropping answers given to the
     * previous one.
     */
    protected void setCurrentChecklist(AppOID checklist) {
        if (checklist!=null && !AppUtilities.equals(currentChecklist, checklist)) {
            currentChecklist = checklist;
        
            //Load questions
            questions = loadQuestions(checklist);
            
            //Set wizard title
            setTitle(checklist);
            
            //Create additional pages if there are more questions than pages
            int pageToCreate = questions.length - (super.getPageCount()-1);
            // Pages are only ever added. For example, with two pages and 4 questions, pageToCreate
            // = 4 - 1 = 3, and the loop adds pages named question.1, question.2 and question.3 as
            // getPageCount grows from 2 to 4. A shorter checklist gives a negative count and adds
            // none.
            for(int i=0; i < pageToCreate; i++) {
                addPage(new QuestionPage(super.getPageCount() - 1));
            }

            //Delegate questions to pages
            IWizardPage[] pages = super.getPages();
            // Page 0 is the selection page, so page i gets questions[i-1]. Its next question is
            // questions[i], or null on the last one, which makes getNextPage end navigation there.
            for (int i=1;i<=questions.length;i++) {
                ((QuestionPage)pages[i]).setQuestion(questions[i-1]);    
                if (i<questions.length) {
                    ((QuestionPage)pages[i]).setNextQuestion(questions[i]);
                } else {
                	((QuestionPage)pages[i]).setNextQuestion(null);
                }
            }
            
            // Pages left over from a longer checklist are cleared, so the last real question page
            // cannot lead into them.
            for (int i=questions.length+1;i<pages.length;i++) {
                ((QuestionPage)pages[i]).setQuestion(null);
                ((QuestionPage)pages[i]).setNextQuestion(null);
            }
        }
  
        // Runs even when the checklist did not change, so every question page saves again on its
        // next back click.
        setPagesNotValidated();
    }

    /**
     * Only QuestionPage instances are reset; the selection page manages its own flag in
     * checkedChanged.
     */
    private void setPagesNotValidated(){
    	IWizardPage[] pages = super.getPages();  
        for (IWizardPage page : pages) {
        	if(page instanceof QuestionPage){
        		((QuestionPage)page).setValidated(false);
        	}      	
        }
    }
        
    /**
     * With null the window shows the plain label. Otherwise the checklist's record is loaded for
     * its name, and only an exact single-record result changes the title.
     */
    private void setTitle(AppOID checklist) {
        if (checklist==null) {
        	//No question page
            setWindowTitle(AppUIManager.getLabelText(281483958944477L));
        } else {
            //Load checklist title
            AppEntityHome home = AppUIManager.getSession().getEntityHome(281483904942813L);
            AppRecordset rs = home.load(
                new AppAttributeSelection(281478465519712L),
                new AppWhere(21L, checklist)
                );
            if (rs!=null && rs.getRecordCount()==1) {
                String checklistTitle = rs.getField(0).getString();
                setWindowTitle(AppUIManager.getLabelText(281483958944477L) + " - " + checklistTitle);
            }  
        }
    }

    /**
     * Returns an empty array rather than null when the checklist has no questions; checkCompletion
     * relies on that length. Each Question's id is its position in the loaded order, which the
     * question page shows as its counter.
     */
    private static Question[] loadQuestions(AppOID checklist) {
        //Load question from database
        AppEntityHome home = AppUIManager.getSession().getEntityHome(281483914117853L);
        
        // The order of putValue fixes the field indexes read below: 0 to 4 follow these five
        // calls.
        AppAttributeSelection selection = new AppAttributeSelection();
        selection.putValue(281483914117860L);
        selection.putValue(281483914117859L);
        selection.putValue(281483914117856L);
        selection.putValue(281483914117857L);
        selection.putValue(281483914117858L);
        
        AppWhere where = new AppWhere(
            281483914117854L, 
            checklist);
        
        AppRecordset rs = home.load(selection, where);
        if (rs.getRecordCount()>0) {
            //Transform database records into array of questions
            List<Question> vQuestions = new ArrayList<Question>();
            // new int[1] is the array {0}, naming field index 0, the first selected attribute,
            // before the records are walked.
            rs.setSort(new int[1]);
            // The field objects are taken once; the loop relies on them giving the current
            // record's values after each moveNext.
            AppField fDescription = rs.getField(1);
            AppField fButtonsQuestion = rs.getField(2);
            AppField fSuggestionYes = rs.getField(3);
            AppField fSuggestionNo = rs.getField(4);
            
            for (int i=0;i<rs.getRecordCount();i++) {
                Question q = new Question(
                    i, 
                    fDescription.getString(),
                    fButtonsQuestion.getBoolean(),
                    fSuggestionYes.getString(),
                    fSuggestionNo.getString()
                    );
                
                vQuestions.add(q);
                
                rs.moveNext();
            }
            
            return vQuestions.toArray(new Question[vQuestions.size()]);
        } else {
            return new Question[0];            
        }
    }
    
    /******************
     * INNER CLASSES  *
     ******************/
    
    /**
     * Select Checklist Page. Choices:
     * 1. Select general checklist
     * 2. Select checklist belongs to Affected Service
     * 3. Select checklist belongs to Classification
     */
    final class SelectChecklistPage extends AppWizardPage {
        /**
         * Name the wizard framework uses to tell this page apart from the question pages.
         */
        public static final String PAGENAME = "selectChecklist";

        private Button rbGeneralSubject;
        private Button rbService;
        private Button rbClassification;
        private AppComboBoxField cbGeneralSubject;
        private AppLookupField lService;
        private AppTreeField tClassification;

        
        protected SelectChecklistPage() {
            super(PAGENAME);
            setTitle(281483958944477L);
            setMessage(281483958944481L);           
        }
        
        /**
         * Builds three radio-and-field rows. Each radio change re-enables the fields and re-checks
         * completion, and each field change re-checks completion, so the resolved checklist tracks
         * every edit.
         */
        protected final void createPageControls(Composite parent) {
            //Select general subject
            rbGeneralSubject = new Button(parent, SWT.RADIO);
            
            cbGeneralSubject = new AppComboBoxField(AppUIManager.getSession(), parent, SWT.NONE);
            cbGeneralSubject.setLabelText(244514824L);
            cbGeneralSubject.setRequired(true);
            cbGeneralSubject.setEntityInfo(AppObjectModel.getEntityInfo(new AppOID(281483905008349L)));
            // Preselects the first entry, so the general option has a value as soon as its radio
            // is chosen.
            cbGeneralSubject.select(0);
            
            //Select service
            rbService = new Button(parent, SWT.RADIO); 
            
            lService = new AppLookupField(AppUIManager.getSession(), parent, SWT.NONE);
            lService.setLabelText(281478419251300L);
            lService.setEntityInfo(AppObjectModel.getEntityInfo(new AppOID(281478419251378L)));
            AppWhere where = new AppWhere();
            // The filter pairs the attribute that getChecklist reads for a service with a null
            // value and negates it, so the lookup is restricted on that same attribute.
            AppCriterium criterium =  new AppCriterium(281483915559200L, null);
            criterium.setNegator(true);
            where.putValue(1, criterium);
             
            lService.setWhere(where);
            
            //Select classification
            rbClassification = new Button(parent, SWT.RADIO);
            
            tClassification = new AppTreeField(AppUIManager.getSession(), parent, SWT.NONE);
            AppEntityInfo ei = AppObjectModel.getEntityInfo(new AppOID(1103560728L));
            tClassification.setLabelText(553451524L);
            tClassification.setEntityInfo(ei);

            // All three radios share one handler, since any switch must change which field is
            // enabled.
            rbGeneralSubject.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    checkedChanged();
                }
            });
            rbService.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    checkedChanged();
                }
            });
            rbClassification.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    checkedChanged();
                }
            });
            
            cbGeneralSubject.addChangeListener(new ChangeListener() {
                public void valueChanged(ChangeEvent e) {
                    checkCompletion();
                }                
            });
            lService.addChangeListener(new ChangeListener() {
                public void valueChanged(ChangeEvent e) {
                    checkCompletion();
                }                
            });
            tClassification.addChangeListener(new ChangeListener() {
                public void valueChanged(ChangeEvent e) {
                    checkCompletion();
                }                
            });
            
            //FormLayout
            parent.setLayout(new FormLayout());
            // Each row is 20 pixels below the previous field, with its field 10 pixels right of
            // its radio and stretched to the right edge.
            FormData fd;

            fd = new FormData();
            fd.left = new FormAttachment(0, 0);
            fd.top = new FormAttachment(0, 20);
            rbGeneralSubject.setLayoutData(fd);

            fd = new FormData();
            fd.left = new FormAttachment(rbGeneralSubject, 10);
            fd.top = new FormAttachment(0, 20);
            fd.right = new FormAttachment(100, 0);
            cbGeneralSubject.setLayoutData(fd);

            fd = new FormData();
            fd.left = new FormAttachment(0, 0);
            fd.top = new FormAttachment(cbGeneralSubject, 20);
            rbService.setLayoutData(fd);

            fd = new FormData();
            fd.left = new FormAttachment(rbService, 10);
            fd.top = new FormAttachment(cbGeneralSubject, 20);
            fd.right = new FormAttachment(100, 0);
            lService.setLayoutData(fd);
            
            fd = new FormData();
            fd.left = new FormAttachment(0, 0);
            fd.top = new FormAttachment(lService, 20);
            rbClassification.setLayoutData(fd);

            fd = new FormData();
            fd.left = new FormAttachment(rbClassification, 10);
            fd.top = new FormAttachment(lService, 20);
            fd.right = new FormAttachment(100, 0);
            tClassification.setLayoutData(fd);
        }
        
        /**
         * Only the field of the selected radio is enabled. The page is then marked not validated,
         * and the checklist is resolved again for the new source.
         */
        private void checkedChanged() {
            cbGeneralSubject.setEnabled(rbGeneralSubject.getSelection());
            lService.setEnabled(rbService.getSelection());
            tClassification.setEnabled(rbClassification.getSelection());
            tClassification.setEnabled(rbClassification.getSelection());
            
            setValidated(false);
            
            checkCompletion();
        }
        
        /**
         * Preselects from the wizard's entity each time the framework initializes the page.
         */
        public void initialize() {
            super.initialize();

            setEntity(UIChecklistWizard.this.entity);            
        }

        /**
         * Picks the first source with an existing checklist, in the order service, classification,
         * general. The classification value is filled in even when service wins, so switching
         * radios finds it ready. A null entity only runs checkedChanged with the current radio
         * state.
         */
        public void setEntity(IAppEntity entity) {
            if (entity!=null) {
                //Check service checklist exists
                AppOID checklistService = getChecklist(
                    entity.getSubOID(281478535249927L),
                    281478419251378L, 
                    281483915559200L);
                
                //Check classification checklist exists
                AppOID checklistClassification = getChecklist(
                        entity.getSubOID(1104216100L),
                        1103560728L,
                        281483915559202L);

                //Initialize selection with first existing checklist
                if (checklistClassification!=null) {
                    tClassification.setValue(entity.getSubOID(1104216100L));
                }
                if (checklistService!=null) {
                    lService.setValue(entity.getSubOID(281478535249927L));
                    rbService.setSelection(true);
                } else if (checklistClassification!=null) {
                    rbClassification.setSelection(true);
                } else {
                    rbGeneralSubject.setSelection(true);
                }                
            }

            checkedChanged();
        }

        /**
         * The page is complete only when the selected source resolves to a checklist with at least
         * one question. A resolved checklist is loaded at once, so the question pages are ready
         * before Next.
         */
        private void checkCompletion() {
            //Page is complete, if specified checklist is not empty
            boolean finished = true;
            AppOID checklist = null;

            //1. General Subject                    
            if (rbGeneralSubject.getSelection()) {
                checklist = cbGeneralSubject.getValueAsOID();

            //2. Service
            } else if (rbService.getSelection()) {
                checklist = getChecklist(
                        lService.getValueAsOID(),
                        281478419251378L, 
                        281483915559200L);
            //3. Classification
            } else if (rbClassification.getSelection()) {
                checklist = getChecklist(
                        tClassification.getValueAsOID(),
                        1103560728L,
                        281483915559202L);
            }
            //Checklist selected, now fill wizard-pages with appropriate questions
            //If no question is defined page is not complete.
            if (checklist != null) {
                // Must run before the length test, since it is what replaces the questions array.
                setCurrentChecklist(checklist);
                if (questions.length==0) {
                    finished = false;                   
                }
            } else {
                finished = false;
            }
            
            super.setPageComplete(finished);
        }

        /**
         * Opens the record of type entityID with only attributeID selected and returns that
         * attribute's reference. A null id or an unopenable record gives null, which
         * checkCompletion treats as no checklist.
         */
        private AppOID getChecklist(AppOID id, long entityID, long attributeID) {
            if (id!=null) {
                AppEntityHome home = AppUIManager.getSession().getEntityHome(entityID);
                AppAttributeSelection sel = new AppAttributeSelection(attributeID);
                IAppEntity entity = home.open(id, sel);
                if (entity!=null) {
                    return entity.getSubOID(attributeID);
                }
            }
            
            return null;            
        }
    }

    /**
     * This page represents one question. In addition a suggestion might exist.
     * If no question instance specified, then nothing to see here.
     */
    final class QuestionPage extends AppWizardPage {
        /**
         * Combined with the constructor index into unique names such as question.0 and question.1.
         */
        public static final String PAGENAME = "question";

        private Question question;
        private Question nextQuestion;
        
        //StackLayout: answer or button-container
        private Composite container;
        
        private Label questionText;
        private Label currentQuestionText;
        private AppMemoField answer;
        
        private AppMemoField suggestionYes;
        private AppMemoField suggestionNo;
        private Button rbYes;
        private Button rbNo;
        private Button rbNotApplicable;

        
        /**
         * Starts complete, so question pages never block navigation or Finish.
         */
        public QuestionPage(int index) {
            super(PAGENAME + "." + index);
            setTitle(281483958944477L);
            setPageComplete(true);
        }

        public void initialize() {
            super.initialize();
        }
        
        /**
         * Refills every widget from the Question each time the page is shown, so answers saved
         * earlier reappear after moving back and forth. A page without a question keeps its old
         * contents.
         */
        public void activate() {
            super.activate();
            
            if (question!=null) {
                super.setMessage(question.getDescription());
                questionText.setText(question.getDescription());
                // The counter uses the question's position, for example "3/5" for the third of
                // five questions.
                currentQuestionText.setText("(" + AppUIManager.getLabelText(281483905008359L) + " " + (question.getID()+1) + "/" + questions.length + ")");
                answer.setValue(question.getAnswer());
                rbYes.setSelection(question.getYes());
                rbNo.setSelection(question.getNo());
                // Neither yes nor no saved means the not-applicable radio is the one selected.
                rbNotApplicable.setSelection(!question.getNo() && !question.getYes());
                
                suggestionNo.setValue(question.noSuggestion);
                suggestionYes.setValue(question.yesSuggestion);
                
                //Free text or button question
                ((StackLayout)container.getLayout()).topControl = question.getButtonsQuestion() ? rbYes.getParent() : answer.getParent();
                container.layout(true);
                container.setFocus();
            }
        }

        protected final void createPageControls(Composite parent) {
            questionText = new Label(parent, SWT.LEFT);
            
            currentQuestionText = new Label(parent, SWT.RIGHT);
            // Placeholder counter text until activate writes the real position.
            currentQuestionText.setText("(" + AppUIManager.getLabelText(281483905008359L) + " ##/###)");
            
            container = new Composite(parent, SWT.NONE);
            Composite answerContainer = new Composite(container, SWT.NONE);
            Composite buttonContainer = new Composite(container, SWT.NONE);
                        
            //FreeformText
            answer = new AppMemoField(AppUIManager.getSession(), answerContainer, Integer.MIN_VALUE);
            
            //Button question
            //Yes+Suggestion
            rbYes = new Button(buttonContainer, SWT.RADIO);
            rbYes.setText(AppUIManager.getLabelText(1116405761L));
            suggestionYes = new AppMemoField(AppUIManager.getSession(), buttonContainer, Integer.MIN_VALUE);
            suggestionYes.setReadonly(true);
            
            //No+Suggestion
            rbNo = new Button(buttonContainer, SWT.RADIO);
            rbNo.setText(AppUIManager.getLabelText(1116405762L));
            suggestionNo = new AppMemoField(AppUIManager.getSession(), buttonContainer, Integer.MIN_VALUE);
            suggestionNo.setReadonly(true);
           
            //Not applicable
            rbNotApplicable = new Button(buttonContainer, SWT.RADIO);
            // Selected by default, so a button question that is never touched saves neither yes
            // nor no.
            rbNotApplicable.setSelection(true);
            rbNotApplicable.setText(AppUIManager.getLabelText(281483958944482L));
           
            Label nextText = new Label(parent, SWT.LEFT);
            nextText.setText(AppUIManager.getLabelText(281483958944483L));
            
            //Layouts
            container.setLayout(new StackLayout());
            
            answerContainer.setLayout(new FillLayout());
            
            parent.setLayout(new FormLayout());
            buttonContainer.setLayout(new FormLayout());
            
            FormData fd;
            fd = new FormData();
            fd.left = new FormAttachment(0, 0);
            // The question text stops 10 pixels left of the counter so the two labels do not
            // overlap.
            fd.right = new FormAttachment(currentQuestionText, -10);
            fd.top = new FormAttachment(0, 0);
            questionText.setLayoutData(fd);

            fd = new FormData();
            fd.top = new FormAttachment(0, 0);
            fd.right = new FormAttachment(100, 0);
            currentQuestionText.setLayoutData(fd);
            
            fd = new FormData();
            fd.left = new FormAttachment(0, 0);
            fd.bottom = new FormAttachment(100, 0);
            fd.right = new FormAttachment(100, 0);
            nextText.setLayoutData(fd);

            fd = new FormData();
            fd.left = new FormAttachment(0, 0);
            fd.top = new FormAttachment(questionText, 10);
            // The answer area fills the space between the question text and the hint line at the
            // bottom.
            fd.bottom = new FormAttachment(nextText, -10);
            fd.right = new FormAttachment(100, 0);
            container.setLayoutData(fd);
                      
            //FORMLAYOUT for button-question
            Point size = rbNotApplicable.computeSize(SWT.DEFAULT, SWT.DEFAULT);
            fd = new FormData();
            fd.left = new FormAttachment(0, 0);
            fd.top = new FormAttachment(0, 0);
            rbYes.setLayoutData(fd);

            fd = new FormData();
            // Both suggestion memos start 5 pixels right of the not-applicable radio, so they line
            // up in one column.
            fd.left = new FormAttachment(rbNotApplicable, 5);
            fd.top = new FormAttachment(0, 0);
            fd.right = new FormAttachment(100, 0);
            // Ends half the radio height plus 2 pixels above the middle. For a radio 20 pixels
            // high the offset is -20/2-2 = -12.
            fd.bottom = new FormAttachment(50, (-size.y/2-2));
            suggestionYes.setLayoutData(fd);

            fd = new FormData();
            fd.left = new FormAttachment(0, 0);
            fd.top = new FormAttachment(suggestionYes, 5);
            rbNo.setLayoutData(fd);

            fd = new FormData();
            fd.left = new FormAttachment(rbNotApplicable, 5);
            fd.top = new FormAttachment(suggestionYes, 5);
            // The no suggestion fills from below the yes suggestion down to 5 pixels above the
            // not-applicable radio at the bottom.
            fd.bottom = new FormAttachment(rbNotApplicable, -5);
            fd.right = new FormAttachment(100, 0);
            suggestionNo.setLayoutData(fd);

            fd = new FormData();
            fd.left = new FormAttachment(0, 0);
            fd.bottom = new FormAttachment(100, 0);
            rbNotApplicable.setLayoutData(fd);

        }

        private void setQuestion(Question question) {
            this.question = question;
        }

        /**
         * Always succeeds after saving; the wizard framework calls it when the page is left
         * forwards.
         */
        public boolean validate() {
            save();
            
            return true;
        }

        /**
         * A null next question means this page is last, so Next is offered only while a further
         * question exists.
         */
        public IWizardPage getNextPage() {
            return nextQuestion==null ? null : super.getNextPage();
        }

        private void setNextQuestion(Question nextQuestion) {
            this.nextQuestion = nextQuestion;
        }
        
        /**
         * Going back skips validate, so answers are saved here instead. The validated flag stops
         * the save from repeating until setPagesNotValidated clears it.
         */
        public void onBackClick() {
            if (!isValidated()) {
               try {
                  //execute everything typical for validate
                  if (validate()) {
                     setValidated(true);
                  } else {
                     setValidated(false);
                  }
               } catch (Throwable t) {
                  AppMessageBox.showError(getShell().getText(), t,
                      AppMessageBox.Type.OK,
                      AppMessageBox.Severity.CRITICAL);
                  setValidated(false);
               }
            }
         }
        
        /**
         * A page with no question saves nothing. Yes and no both false records the not-applicable
         * choice.
         */
        private void save() {
            if (question!=null) {
                question.setAnswer(answer.getValueAsString());
                question.setYes(rbYes.getSelection());
                question.setNo(rbNo.getSelection());
            }
        }
    }
    
    /**
     * Representation of a question
     */
    private static class Question {
        /**
         * Zero-based position in the loaded order.
         */
        private int id;
        private String description;
        private boolean buttonsQuestion;
        private String yesSuggestion;
        private String noSuggestion;
        private String answer;
        private boolean yes;
        private boolean no;
        
        public Question(int id, String description, boolean buttonsQuestion, String yesSuggestion, String noSuggestion) {
            this.id = id;
            this.description = description;
            this.buttonsQuestion = buttonsQuestion;
            this.yesSuggestion = yesSuggestion;
            this.noSuggestion = noSuggestion;
        }
        
        public int getID() {
            return id;
        }

        public String getDescription() {
            // The getters map null to "", so callers can test length without a null check.
            return description==null ? "": description;
        }

        public boolean getButtonsQuestion() {
            return buttonsQuestion;
        }
        
        public String yesSuggestion() {
            return yesSuggestion==null ? "": yesSuggestion;
        }
  
        public String noSuggestion() {
            return noSuggestion==null ? "": noSuggestion;
        }
        
        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getAnswer() {
            return answer==null ? "": answer;
        }

        public void setYes(boolean yes) {
            this.yes = yes;
        }

        public boolean getYes() {
            return yes;
        }

        public void setNo(boolean no) {
            this.no = no;
        }

        public boolean getNo() {
            return no;
        }
         
    }    
    
    /**
     * The platform line separator, for example "\n" on Unix-like systems and "\r\n" on Windows,
     * used between the answer blocks.
     */
    private final static String LINE_SEPARATOR = System.getProperty("line.separator");
}
