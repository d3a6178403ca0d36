/*
 * Runs a multi-page wizard that creates new records of one entity from a chosen template.
 * ChooseTemplatePage lists the templates that the session's role may use for a preset entity.
 * AmountPage builds a new entity from the chosen template, lets the user edit it, and sets how
 * many copies to make (1 to 999). ChooseSearchCodePage composes a code from a prefix, the
 * template's own code and a suffix, and checks it against existing records. GeneratePage saves the
 * entity, and CompletionPage reports the outcome. The pages share state only through the outer
 * page fields, and AmountPage.validate must run before the later pages read its entity.
 */
package com.hp.itsm.configuration.ui;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.rep.AppMsg;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.templates.AppTemplateInfo;
import com.hp.ifc.rep.templates.AppTemplates;
import com.hp.ifc.types.AppDataTypes;
import com.hp.ifc.types.AppInteger;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppCursor;
import com.hp.ifc.ui.AppDataDialog;
import com.hp.ifc.ui.AppLabelButton;
import com.hp.ifc.ui.AppListView;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppPropertyGroup;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.AppWizard;
import com.hp.ifc.ui.FormEvent;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.ui.fld.AppEditField;
import com.hp.ifc.ui.fld.AppNumberField;
import com.hp.ifc.ui.fld.ChangeListener;
import com.hp.ifc.ui.util.SWTUtils;
import com.hp.ifc.ui.widgets.layout.RowLayout;
import com.hp.ifc.ui.widgets.list.IColumn;
import com.hp.ifc.ui.widgets.util.WidgetUtil;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppEntity;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.configuration.cl.WFCiComponents;
import com.hp.itsm.configuration.cl.WFConfiguration;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Pages run in the order they are added in the constructor: a welcome page first, then the five
 * pages below.
 */
public class UIGenerateCiWizard extends AppWizard {

  /**
   * Each page field is assigned once in the constructor and used by the other pages to read their
   * results. ChooseSearchCodePage and GeneratePage read the entity and amount from wpAmount, and
   * GeneratePage reports into wpCompletion.
   */
  private ChooseTemplatePage wpChooseTemplate;
  private AmountPage wpAmount;
  private ChooseSearchCodePage wpChooseSearchCode;
  private GeneratePage wpGenerate;
  private CompletionPage wpCompletion;

  public UIGenerateCiWizard() {
    super(2624979031L);
    addPage(new AppWizard.WelcomePage(getLabel(2624979031L), 3557556229L));
    addPage(wpChooseTemplate = new ChooseTemplatePage());
    addPage(wpAmount = new AmountPage());
    addPage(wpChooseSearchCode = new ChooseSearchCodePage());
    addPage(wpGenerate = new GeneratePage());
    addPage(wpCompletion = new CompletionPage());

    // restart from beginning
    setRestartable(true);
  }

  /**
   * Nothing is saved here: the entity is stored earlier in GeneratePage.validate, so finishing
   * only closes the wizard.
   */
  @Override
  public boolean performFinish() {

    return true;
  }

  @Override
  protected Image getShellImage() {
    // The same image key is loaded at size 16 for the window icon.
    return AppUIManager.getImageProvider().getImage("ConfigurationItem", 16);
  }

  @Override
  protected Image getWizardImage() {
    return AppUIManager.getImageProvider().getImage("wizard/WizardGeneratedConfigurationItem");
  }

  /**
   * Template selection page. The page becomes complete only while a row in the template list is
   * selected, and the entity whose templates are shown comes from a combo that is filled here but
   * kept hidden.
   */
  final class ChooseTemplatePage extends AppWizardPage {

    public static final String PAGENAME = "chooseTemplate";  //$NON-NLS-1$ 

    private ComboViewer cbEntities;
    private AppListView oTemplates;

    ChooseTemplatePage() {
      super(PAGENAME);
      setTitle(2624979031L);
      setMessage(3557556230L);
    }

    @Override
    protected final void createPageControls(Composite parent) {
      Label label = new Label(parent, SWT.LEFT);
      label.setText(getLabel(3557556230L));

      // SWT.SINGLE keeps the selection to one template, which is what getSelectedTemplate and
      // getSelectedTemplateName read through items[0].
      oTemplates = new AppListView(parent, SWT.BORDER | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
      oTemplates.addColumn(81690L);
      
      final Action quickViewAction = new Action(getLabel(346751L)) {
    	  public void run() {
              quickView();
    	  }
      };
      // The quick-view context action starts disabled and is enabled by the listeners below only
      // while a template is selected.
      quickViewAction.setEnabled(false);      
      oTemplates.getDelegate().addSelectionChangedListener(new ISelectionChangedListener(){
          @SuppressWarnings("synthetic-access")
        public void selectionChanged(SelectionChangedEvent event) {
            IStructuredSelection selection = (IStructuredSelection)event.getSelection();
            // Page completeness follows the selection, so clearing the selection also blocks the
            // Next step.
            setPageComplete(!selection.isEmpty());
            quickViewAction.setEnabled(!selection.isEmpty());
          }
        });
        // A double click opens the quick view only when a row is selected, and it refreshes
        // completeness and the action the same way as a selection change.
        oTemplates.getDelegate().addDoubleClickListener(
            new IDoubleClickListener() {
              @SuppressWarnings({ "synthetic-access", "boxing" })
            public void doubleClick(DoubleClickEvent event) {
            IStructuredSelection selection = (IStructuredSelection)event.getSelection();
            if (!selection.isEmpty()) {
              quickView();
            }
              setPageComplete(!selection.isEmpty());
              quickViewAction.setEnabled(!selection.isEmpty());
            }
          });
      
      MenuManager menuMan = new MenuManager();
      menuMan.add(quickViewAction);
      oTemplates.getDelegate().getControl().setMenu(menuMan.createContextMenu(parent));

      cbEntities = new ComboViewer(parent, SWT.READ_ONLY);
      // The content provider casts the input straight to Object[], so setInput must always receive
      // an array, as it does below.
      cbEntities.setContentProvider(new IStructuredContentProvider(){
        public Object[] getElements(Object inputElement) {
          return (Object[])inputElement;
        }
        public void dispose() {
        }
        @SuppressWarnings("unused")
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }
      });
      cbEntities.setLabelProvider(new LabelProvider(){
        @Override
        public String getText(Object element) {
          AppEntityInfo entity = (AppEntityInfo)element;
          return entity.getText();
        }
      });
      // Picking an entity reloads the template list for it, and an empty selection leaves the
      // current list untouched.
      cbEntities.addSelectionChangedListener(new ISelectionChangedListener(){
        public void selectionChanged(SelectionChangedEvent event) {
          IStructuredSelection selection = (IStructuredSelection)event.getSelection();
          if (!selection.isEmpty())
            fillTemplates((AppEntityInfo)selection.getFirstElement());
        }
      });
        // Only master entities whose home in the current session allows inserting are offered in
        // the combo.
        List<AppEntityInfo> entities  = new ArrayList<AppEntityInfo>();
        AppEntityInfo[] sEntities = AppObjectModel.getAllEntities();
        for (int i = 0; i < sEntities.length; i++) {
          AppEntityInfo entity = sEntities[i];
          if (entity.isMaster() && AppUIManager.getSession().getEntityHome(entity.getID()).insertAllowed())
            entities.add(entity);
          }
      cbEntities.setInput(entities.toArray());
      // Preselecting entity 796000260L triggers the combo's selection listener, which fills the
      // template list before the user does anything.
      setEntity(AppObjectModel.getEntityInfo(new AppOID(796000260L)));

      
      // The combo stays hidden, so the entity cannot be changed here; it only holds the selection
      // that getEntityInfo and fillTemplates read.
      cbEntities.getCombo().setVisible(false);

    
      // The label sits to the left of the list's toolbar, 5 pixels from it, and the template list
      // fills the rest of the page below the toolbar.
      Composite toolbar = oTemplates.getDelegate().createToolBar(parent);
      
      parent.setLayout(new FormLayout());
      FormData fd = new FormData();
      fd.left = new FormAttachment(0, 0);
      fd.top = new FormAttachment(0, 0);
      fd.right = new FormAttachment(toolbar, -5);
      label.setLayoutData(fd);
      
      fd = new FormData(); 
      fd.top = new FormAttachment(0, 0);
      fd.right = new FormAttachment(100, 0);
      toolbar.setLayoutData(fd);

      fd = new FormData();
      fd.left = new FormAttachment(0, 0);
      fd.top = new FormAttachment(toolbar, 5);
      fd.right = new FormAttachment(100, 0);
      fd.bottom = new FormAttachment(100, 0);
      oTemplates.getDelegate().getControl().setLayoutData(fd);
    }

      /**
       * Returns the template OID stored as item data in fillTemplates, or null when no row is
       * selected.
       */
      public AppOID getSelectedTemplate() {
        AppListView.ListItem[] items = oTemplates.getSelectedItems();
        if (items != null && items.length > 0)
          return (AppOID)items[0].getData();
        return null;
      }

      public String getSelectedTemplateName() {
        AppListView.ListItem[] items = oTemplates.getSelectedItems();
        if (items != null && items.length > 0)
          return items[0].getText();
        return null;
      }
      
      /**
       * Selecting the entity in the combo also fires its selection listener, which refills the
       * template list.
       */
      public void setEntity(AppEntityInfo entity) {
        cbEntities.setSelection(new StructuredSelection(entity));
      }
      
      public AppEntityInfo getEntityInfo()
      {
        IStructuredSelection selection = (IStructuredSelection)cbEntities.getSelection();
        return (AppEntityInfo)selection.getFirstElement();
      }
      
      /**
       * The template query uses the combo's current selection, while the icons come from the
       * entityInfo argument. Both are the same object when this is called from the combo listener.
       * Templates are filtered by the session's role, and the list is sorted ascending on its
       * single column, which is auto-fitted.
       */
      private void fillTemplates(AppEntityInfo entityInfo) {
        List<AppListView.ListItem> model = new ArrayList<AppListView.ListItem>();
        AppEntityInfo oEntityInfo = getEntityInfo();
        AppTemplateInfo[] templates = AppTemplates.getTemplates(
          oEntityInfo.getID(), AppUIManager.getSession().getRoleInfo());
        
        Image image = AppUIManager.getImageProvider().getImage(entityInfo, 16);
        Image normalImage = AppUIManager.getImageProvider().getImage(entityInfo, 32);
        for (int i = 0; i < templates.length; i++) {
          AppListView.ListItem lItem = new AppListView.ListItem(templates[i].toString(),
            image, normalImage);
          lItem.setData(templates[i].getID());
          model.add(lItem);
        }
        oTemplates.getDelegate().setModel(model);
        oTemplates.getDelegate().setColumnSorting(0, IColumn.Order.ASC);
        oTemplates.getDelegate().setColumnAutoFit(0);
      }
      
      /**
       * Opens the selected template in a data window for entity 81687L and does nothing when no
       * template is selected. The wait cursor is closed in finally even if opening fails.
       */
      private void quickView() {
        AppOID templateId = getSelectedTemplate();
        if (templateId != null) {
          Shell shell = getShell();
          try {
            AppCursor.openWaitCursor(shell);
        
        IAppDataWindow dw = AppUIManager.createDataWindow(shell, AppObjectModel.getEntityInfo(new AppOID(81687L)));
        dw.open(templateId,true);
            dw.show();
          }
          finally {
            AppCursor.closeWaitCursor(shell);
          }
        }
      }
  }

  /**
   * Holds the new entity built from the selected template and the number of copies to create.
   * lTemplate remembers which template built oEntity, so the entity is rebuilt only when the user
   * picks a different template.
   */
  final class AmountPage extends AppWizardPage {
    public static final String PAGENAME = "amount"; //$NON-NLS-1$

    private AppNumberField oAmount;
    /**
     * 0 means no entity has been built yet, so new AppOID(0) never equals a real selected template
     * and the first createEntity call always builds.
     */
    private long lTemplate;
    private IAppEntity oEntity;
    /**
     * IDs already visited by checkEntity, cleared before each walk so that cyclic references
     * between entities do not recurse forever.
     */
    private List<AppOID> checkedEntityList = new ArrayList<AppOID>();

    AmountPage() {
      super(PAGENAME);
      setTitle(2624979031L);
      setMessage(3557556232L);
      // page is always first complete as long as bounds are ok !!!!!
      setPageComplete(true);
    }

    @Override
    public void initialize() {
      super.initialize();
      // Resetting the amount to 1 and lTemplate to 0 makes a restarted wizard rebuild the entity
      // from scratch.
      oAmount.setValue(1);
      this.lTemplate = 0;
    }

    @Override
    @SuppressWarnings("unused")
    protected final void createPageControls(Composite parent) {
      RowLayout layout = new RowLayout();
      layout.spacing = 30;
      parent.setLayout(layout);

      AppLabelButton bModify = new AppLabelButton(parent);
      bModify.setLabelText(3557556231L);
      // The modify button opens a form on the new entity through modifyClick.
      bModify.setButtonText(getLabel( 2245L )+"...");
      bModify.addSelectionListener(new SelectionAdapter() {

        @Override
        public void widgetSelected(SelectionEvent e) {
          modifyClick();
        }
      });

      oAmount = new AppNumberField(AppUIManager.getSession(), parent, 0);
      oAmount.setDataType(AppDataTypes.get(AppInteger.class));

      oAmount.setLabelText(3557556232L);
      // The amount is limited to 1..999, and three characters are enough to hold 999.
      oAmount.setMinValue(1);
      oAmount.setMaxValue(999);
      oAmount.setMaxLength(3);
      oAmount.addChangeListener(new ChangeListener() {

        @SuppressWarnings("synthetic-access")
        public void valueChanged(ChangeEvent e) {
          // The amount is re-read on every edit, so the page becomes incomplete while the field
          // yields 0 or less.
          setPageComplete(getAmount() > 0);
        }
      });
    }
    
  

    public int getAmount() {
      return oAmount.getValueAsInt();
    }

    public IAppEntity getEntity() {
      return oEntity;
    }
    
    @Override
    public void activate() {
      // Each visit to the page forces validate to run again, so a changed template is picked up by
      // createEntity before leaving.
      setValidated(false);
      
      //Handle Amount settig after template was changed
      if (wpChooseTemplate.getSelectedTemplate() != null && !wpChooseTemplate.getSelectedTemplate().equals(new AppOID(this.lTemplate)))
        setValidated(false);
    }
    
    /*
     * create the entity
     */
    private void createEntity() {
      // Rebuilds only when the selected template differs from the one remembered in lTemplate. It
      // opens a new entity with the attribute selection of a temporary data window (then closes
      // that window), copies the template values in, stores the template OID in attribute 25L, and
      // transfers without validation. Exceptions from that transfer are only logged, so a
      // half-valid entity can still move on to validate.
      if (wpChooseTemplate.getSelectedTemplate() != null && !wpChooseTemplate.getSelectedTemplate().equals(new AppOID(this.lTemplate))) {
        setValidated(false);
        this.lTemplate = wpChooseTemplate.getSelectedTemplate().longValue();
        AppSession session = AppUIManager.getSession();
          if (session != null) {
        AppEntityHome home = session.getEntityHome(wpChooseTemplate.getEntityInfo().getID());
        IAppDataWindow apw = AppUIManager.createDataWindow(getShell(), wpChooseTemplate.getEntityInfo());
        AppAttributeSelection selection = apw.getAttributeSelection();
        oEntity = home.openNew(selection);        
        if(apw != null)
          apw.close();
        // here all template setting should be done
        AppDebug.println("selection new entity "+oEntity.getSelection().toStringEx()); //$NON-NLS-1$
        AppTemplates.setTemplateValues(oEntity, new AppOID(lTemplate),false);
        oEntity.standardSetValue(25L, new AppOID(lTemplate));
        try {
          oEntity.transferWithoutValidation();
        } 
        catch(Exception ex) {
          AppDebug.println("Exception in transferWithoutValidation "+ex.toString()); //$NON-NLS-1$ 	
        }
      }
    }

    }

    /**
     * The dialog uses the role's default form for entity 796000260L and transfers only changed
     * values on save.
     */
    private AppDataDialog getDialog() {
      AppDataDialog frm = new AppDataDialog(getShell(), 
        AppUIManager.getSession().getRoleInfo().getDefaultForm(AppObjectModel.getEntityInfo(796000260L))); // formid
      frm.setOnlyTransferChangesWhenSave(true);
      return frm;
    }

    /**
     * Ensures the entity exists, then opens the form on it. A saved form of event type 5 clears
     * validation so that validate recomputes amounts. When an exception with an attribute context
     * is passed in, the data field of the first attribute it names is looked up before opening.
     */
    private void openForm(AppException appex) {
      Shell shell = getShell();
      try {
        AppCursor.openWaitCursor(shell);
        createEntity();
        AppDataDialog oForm = getDialog();
        oForm.addOnFormEvent(new Listener() {
          public void handleEvent(Event e) {
            FormEvent fe = (FormEvent) e;
            if (fe.type == 5) {
              if(fe.form.isSaved()) {
                setValidated(false);
              }
            }
          }
        });
        if ((appex != null) && ((appex.getAttributeContext() != null))) {
          AppOID iAttributeId = appex.getAttributeContext()[0];
          oForm.getDataField(iAttributeId);
        }
        oForm.open(oEntity, false);
        oForm.show();
      }
      finally {
        AppCursor.closeWaitCursor(shell);
      }
    }

    private void modifyClick() {
      // Two cases are handled here. If the template changed or no entity exists yet, a new record
      // is opened in the dialog from the selected template. Otherwise the existing entity is
      // edited through openForm.
      if ((wpChooseTemplate.getSelectedTemplate() != null && !wpChooseTemplate.getSelectedTemplate().equals(new AppOID(this.lTemplate))) || oEntity == null){
	    	AppDataDialog oForm = getDialog();
	    	oForm.addOnFormEvent(new Listener() {
                public void handleEvent(Event e) {
                    FormEvent fe = (FormEvent) e;
                    if (fe.type == 5) {
                      try {
                        IAppDataWindow dw = fe.form;
                        if (dw.getEntity() != null) {
                          if (dw.isSaved()) {
                            // Recording the current template here makes createEntity see no
                            // template change, so it keeps the entity saved from this dialog
                            // instead of rebuilding it.
                            lTemplate = wpChooseTemplate.getSelectedTemplate().longValue();
                            oEntity = dw.getEntity();
                            setValidated(false);
                          }
                        }
                      }
                      catch(Throwable t) {
                        // Any failure while adopting the saved entity is shown to the user rather
                        // than propagated out of the form event.
                        AppMessageBox.showError(t);
                      }
                    }
                }
            });
	        oForm.openNew(null, wpChooseTemplate.getSelectedTemplate());
	        oForm.show();
      } else  {
        openForm(null);
      }  
    }
        
        /**
         * Recursively calls transferChanges on the entity and on related entities. It follows
         * attributes of system type 372965377L (single references) whose value is an AppEntity
         * with state 0. It also follows attributes of type 372965378L (sets), walking the new
         * records of each set whose state is 0. attrText collects the attribute labels as a path
         * for the debug log, for example "" then "Owner" then "OwnerParts". A null entity, an
         * already visited ID, or an entity without attributes ends the branch.
         */
        @SuppressWarnings("boxing")
        private void checkEntity(IAppEntity entity, String attrText) {
          if (entity == null)
            return;
            if (checkedEntityList.contains(entity.getID())) 
                return;
            checkedEntityList.add(entity.getID());
            
            AppDebug.println("check entity :"+entity.toString());
            // Changes are transferred before the attribute values are read, so the references
            // below see the entity's latest edits.
            entity.transferChanges();
            AppAttributeInfo[] ais = entity.getEntityInfo().getAttributes();
            if (ais == null || ais.length <= 0)
                return;
            for (int i=0; i<ais.length; i++) {
                if (ais[i] == null)
                    continue;
                int sysType = ais[i].getSystemType();
                if (sysType == 372965377L) {
                    Object value = entity.getValue(ais[i].getID());
                    AppDebug.println("EntityRef value "+value);
                    if(value instanceof AppEntity)
                    {
                      AppEntity subEntity = (AppEntity)value;
                      if(subEntity.getEntityState() == 0)
                      {
                        AppDebug.println("check attr :"+attrText+ais[i].getText());
                        checkEntity(subEntity,attrText+ais[i].getText());
                      }
                    }
                    
                }
                else if (sysType == 372965378L) {
                    Object value = entity.getValue(ais[i].getID());
                    AppDebug.println("EntitySetRef value "+value);
                    if(value instanceof IAppEntitySet)
                    {
                      IAppEntitySet entitySet = (IAppEntitySet)value;
                      if(entitySet.getNewRecords() != null)
                      {
                        AppOID [] newIds = entitySet.getNewRecords();
                        for(int j=0;j<newIds.length;j++)
                        { 
                          AppDebug.println(" new records detected ");  
                          IAppEntity subEntity = entitySet.open(newIds[j], false);
                          if(subEntity.getEntityState() == 0){
                            AppDebug.println(" new entity within entityset detected ");
                            AppDebug.println("check attr :"+attrText+ais[i].getText());
                            checkEntity(subEntity,attrText+ais[i].getText());
                          }
                        }
                      }
                    }
                }
            }
        }
        
    
    @Override
    @SuppressWarnings({ "boxing" })
    public boolean validate() {
      Shell shell = getShell();
      try {
        AppCursor.openWaitCursor(shell);
        createEntity();  
        // Every component in set attribute 801767444L is opened with a selection of attribute
        // 801767438L, and those that are WFCiComponents receive the chosen amount. A null set
        // skips this step.
        IAppEntitySet compSet = (IAppEntitySet)oEntity.getValue(801767444L);
        if(compSet != null)
        {
          AppOID[] idList = compSet.getIdList();
          for( int i=0; i<idList.length; i++ )
          { 
            AppAttributeSelection sel = new AppAttributeSelection(801767438L, new AppAttributeSelection());
            IAppEntity ciComp = compSet.open(idList[i], sel, false);
            if(ciComp instanceof WFCiComponents)
            {
              ((WFCiComponents)ciComp).setAmount(getAmount());
            } 
          }
        }
        // The visited list is cleared so that a second validation walks every entity again.
        checkedEntityList.clear();
        checkEntity(oEntity,"");
      }
      catch (AppException ex) {
        // An AppException is reported in a YES/NO box. A result of 3 reopens the form, at the
        // failing attribute where the exception names one. The page stays invalid in every case.
        String m =  ex.getMessage(AppUIManager.getSession().getDictionary());
        int option = 4;
        option =  AppMessageBox.showError(getTitle(),
                  AppMsg.create(2624979026L, null, null, m), AppMessageBox.Type.YESNO);
            switch (option) {
              case 3:
                openForm(ex);
                return false;
              default:
                return false;
            }
      }  
      finally {
        AppCursor.closeWaitCursor(shell);
      }
     return true;
    }

  }

  /**
   * Both labels are loaded once when the class initialises. The page heading shows select alone,
   * or select plus required when a unique code is enforced for more than one copy.
   */
  private static final String select = getLabel(281481364570113L);
  private static final String required = getLabel(281481364570119L);

  /**
   * Builds the code for the new records from three optional parts: an uppercased prefix, the
   * template entity's current code, and a suffix. The suffix is either the record ID, a
   * zero-padded sequence, or a constant. setSearchCode recomputes the parts and the read-only
   * preview after every control change, and validate turns them into a state array handed to the
   * entity.
   */
  final class ChooseSearchCodePage extends AppWizardPage {

    public static final String PAGENAME = "chooseSearchCode"; //$NON-NLS-1$
    private Label headLabel;
    private Button cbPrefix;
    private Text fldPrefixConstant;
    private Button cbTemplate;
    private AppPropertyGroup cbSuffix;
    private Button rbConstant;
    private Text fldSuffixConstant;
    private Button rbID;
    private Button rbSequence;
    private AppNumberField fldDigits;
    private AppEditField searchCodeFormat;
    /**
     * Encodes the suffix kind: 0 for a constant suffix or none, 1 to 9 for a sequence of that many
     * digits, and 10 for the ID suffix.
     */
    int suffixState;
    /**
     * The entity's value of attribute 796000274L, read in activate. It becomes the middle part of
     * the code when cbTemplate is checked.
     */
    String sSearchcode = ""; //$NON-NLS-1$
    String tmplVariable = ""; //$NON-NLS-1$
    /**
     * Parts computed by setSearchCode. fldSuffixVariable holds the preview suffix of whatever kind
     * is chosen, while fldSufConstantVariable is non-empty only for a constant suffix.
     */
    String fldPreConstantVariable = ""; //$NON-NLS-1$
    String fldSuffixVariable = ""; //$NON-NLS-1$
    String fldSufConstantVariable = ""; //$NON-NLS-1$

    ChooseSearchCodePage() {
      super(PAGENAME);
      setTitle(2624979031L);
      setMessage( 281481364570113L );
    }

    @Override
    public void initialize() {
      super.initialize();
      // Defaults: the prefix text is disabled, the template code is included, and no suffix is
      // used.
      this.fldPrefixConstant.setEnabled(false);
      this.cbTemplate.setSelection(true);
      this.cbSuffix.setChecked(false);
    }

    @Override
    @SuppressWarnings("unused")
    protected final void createPageControls(Composite parent) {
      headLabel = new Label(parent, SWT.LEFT);
      headLabel.setText(select);
      // create the prefix options
      cbPrefix = new Button(parent, SWT.CHECK);
      cbPrefix.addSelectionListener(new SelectionAdapter() {

        @Override
        @SuppressWarnings("synthetic-access")
        public void widgetSelected(SelectionEvent e) {
          prefixState();
        }
      });
      cbPrefix.setText(getLabel(281481364570125L));
      fldPrefixConstant = new Text(parent, SWT.BORDER | SWT.SINGLE);
      fldPrefixConstant.addModifyListener(new ModifyListener() {

        @SuppressWarnings("synthetic-access")
        public void modifyText(ModifyEvent e) {
          setSearchCode();
        }
      });
      // Besides the casing set on the widget, losing focus rewrites the text in upper case.
      // setSearchCode also uppercases the prefix, so the preview never depends on which of these
      // ran.
      WidgetUtil.setCharacterCasing(fldPrefixConstant, true);
      fldPrefixConstant.addFocusListener(new FocusAdapter() {

        @Override
        @SuppressWarnings("synthetic-access")
        public void focusLost(FocusEvent e) {
          fldPrefixConstant.setText(fldPrefixConstant.getText().toUpperCase());
        }
      });
      cbTemplate = new Button(parent, SWT.CHECK);
      cbTemplate.addSelectionListener(new SelectionAdapter() {

        @Override
        @SuppressWarnings("synthetic-access")
        public void widgetSelected(SelectionEvent e) {
          setSearchCode();
        }
      });
      // create the suffix options
      cbSuffix = new AppPropertyGroup(parent, SWT.CHECK, 71219L, null);
      cbSuffix.addSelectionListener(new SelectionAdapter() {

        @Override
        @SuppressWarnings("synthetic-access")
        public void widgetSelected(SelectionEvent e) {
          suffixState();
        }
      });
      rbID = new Button(cbSuffix.getControlPanel(), SWT.RADIO);
      rbID.setText(getLabel(281481364570132L));
      rbID.addSelectionListener(new SelectionAdapter() {

        @Override
        @SuppressWarnings("synthetic-access")
        public void widgetSelected(SelectionEvent e) {
          rbIDHandler();
        }
      });
      // option 2
      rbSequence = new Button(cbSuffix.getControlPanel(), SWT.RADIO);
      rbSequence.setText(getLabel(281481364570138L));
      rbSequence.addSelectionListener(new SelectionAdapter() {

        @Override
        @SuppressWarnings("synthetic-access")
        public void widgetSelected(SelectionEvent e) {
          rbSeqHandler();
        }
      });

      // Digits are bounded 1..9. setDigitBounds raises the lower bound to the number of digits the
      // amount needs.
      fldDigits = new AppNumberField(AppUIManager.getSession(),
        cbSuffix.getControlPanel(),Integer.MIN_VALUE);
      fldDigits.setMaxValue(9);
      fldDigits.setMinValue(1);
      fldDigits.addChangeListener(new ChangeListener() {

        @SuppressWarnings("synthetic-access")
        public void valueChanged(ChangeEvent e) {
          fldDigitsHandler();
        }
      });
      // option 3
      rbConstant = new Button(cbSuffix.getControlPanel(), SWT.RADIO);
      rbConstant.setText(getLabel(281481364570144L));
      rbConstant.addSelectionListener(new SelectionAdapter() {

        @Override
        @SuppressWarnings("synthetic-access")
        public void widgetSelected(SelectionEvent e) {
        rbConstantHandler();
        }
      });
      fldSuffixConstant = new Text(cbSuffix.getControlPanel(), SWT.BORDER | SWT.SINGLE);
      fldSuffixConstant.addModifyListener(new ModifyListener() {

        @SuppressWarnings("synthetic-access")
        public void modifyText(ModifyEvent e) {
          setSearchCode();
        }
      });
      WidgetUtil.setCharacterCasing(fldSuffixConstant, true);
      fldSuffixConstant.addFocusListener(new FocusAdapter() {

        @Override
        @SuppressWarnings("synthetic-access")
        public void focusLost(FocusEvent e) {
          fldSuffixConstant.setText(fldSuffixConstant.getText().toUpperCase());
        }
      });
      searchCodeFormat = new AppEditField(AppUIManager.getSession(), parent, 0);
      searchCodeFormat.setLabelText(281481364570150L);
      searchCodeFormat.setReadonly(true);

      parent.setLayout(new FormLayout());
      FormData fd = new FormData();
      fd.left = new FormAttachment(0, 0);
      fd.top = new FormAttachment(0, 0);
      headLabel.setLayoutData(fd);

      // The offsets line up the checkbox and the text field on a common baseline, and each control
      // is placed 20 pixels below the heading.
      int[] offsets = SWTUtils.getVerticalAlignmentOffsets(new Control[] {cbPrefix, fldPrefixConstant});
      fd = new FormData();
      fd.left = new FormAttachment(0, 0);
      fd.top = new FormAttachment(headLabel, 20 + offsets[0]);
      cbPrefix.setLayoutData(fd);
      fd = new FormData();
      fd.left = new FormAttachment(cbPrefix, 20);
      fd.right = new FormAttachment(100, 0);
      fd.top = new FormAttachment(headLabel, 20 + offsets[1]);
      fldPrefixConstant.setLayoutData(fd);

      fd = new FormData();
      fd.left = new FormAttachment(0, 0);
      fd.right = new FormAttachment(100, 0);
      fd.top = new FormAttachment(fldPrefixConstant, 10);
      cbTemplate.setLayoutData(fd);

      fd = new FormData();
      fd.left = new FormAttachment(0, 0);
      fd.right = new FormAttachment(100, 0);
      // The suffix group stretches between the template checkbox and the preview field, which is
      // pinned to the bottom of the page.
      fd.bottom = new FormAttachment(searchCodeFormat, -10);
      fd.top = new FormAttachment(cbTemplate, 10);
      cbSuffix.setLayoutData(fd);

      fd = new FormData();
      fd.left = new FormAttachment(0, 0);
      fd.right = new FormAttachment(100, 0);
      fd.bottom = new FormAttachment(100, 0);
      searchCodeFormat.setLayoutData(fd);

      // -- layout the suffix options
      cbSuffix.getControlPanel().setLayout(new FormLayout());
      // The digits field and the constant field start 10 pixels right of the widest radio, so both
      // fields line up in one column.
      int width = SWTUtils.getMaximumWidth(new Control[] {rbID, rbSequence, rbConstant});
      fd = new FormData();
      fd.left = new FormAttachment(0, 0);
      fd.top = new FormAttachment(0, 0);
      rbID.setLayoutData(fd);
      offsets = SWTUtils.getVerticalAlignmentOffsets(new Control[] {rbSequence, fldDigits});
      fd = new FormData();
      fd.left = new FormAttachment(0, 0);
      fd.top = new FormAttachment(rbID, 5 + offsets[0]);
      rbSequence.setLayoutData(fd);
      fd = new FormData();
      fd.left = new FormAttachment(0, width + 10);
      fd.right = new FormAttachment(100, 0);
      fd.top = new FormAttachment(rbID, 5 + offsets[1]);
      fldDigits.setLayoutData(fd);
      offsets = SWTUtils.getVerticalAlignmentOffsets(new Control[] {rbConstant, fldSuffixConstant});
      fd = new FormData();
      fd.left = new FormAttachment(0, 0);
      fd.top = new FormAttachment(fldDigits, 5 + offsets[0]);
      rbConstant.setLayoutData(fd);
      fd = new FormData();
      fd.left = new FormAttachment(0, width + 10);
      fd.right = new FormAttachment(100, 0);
      fd.top = new FormAttachment(fldDigits, 5 + offsets[1]);
      fldSuffixConstant.setLayoutData(fd);
    }

    @Override
    public void activate() {
      setValidated(false);
      // Needs the entity built in AmountPage.validate; it is read again on each visit because the
      // user may have edited the code in the form.
      sSearchcode = wpAmount.getEntity().getValueAsString(796000274L);
      cbTemplate.setText(getLabel(281481364570156L) + " " + sSearchcode);  //$NON-NLS-1$
      // A blank template code cannot contribute to the result, so its checkbox is cleared and
      // disabled.
      if ((sSearchcode == null) || (sSearchcode.trim().length() == 0)) {
        cbTemplate.setSelection(false);
        cbTemplate.setEnabled(false);
      }
      // With unique codes enforced and more than one copy, the suffix is switched on and locked,
      // and nextButtonSetStatus then requires an ID or sequence suffix.
      if (uniqueSearchCodeEnforced() && wpAmount.getAmount() > 1) {
        headLabel.setText(select + " " + required);
        cbSuffix.setEnabled(false);
        cbSuffix.setChecked(true);
        nextButtonSetStatus();
      } else {
        headLabel.setText(select);
        cbSuffix.setEnabled(true);
      }
      prefixState();
      suffixState();
    }

    /**
     * The page is incomplete while the preview is empty. It is also incomplete when uniqueness is
     * enforced for more than one copy and neither the sequence nor the ID radio is chosen, since
     * only those two vary per copy.
     */
    private void nextButtonSetStatus() {
      Object tentativeSearchCode = searchCodeFormat.getValue();
      if (tentativeSearchCode == null || ((String)tentativeSearchCode).length() == 0) {
        setPageComplete(false);
      } else {
        if (uniqueSearchCodeEnforced() && !rbSequence.getSelection() && !rbID.getSelection() && wpAmount.getAmount() > 1)
          setPageComplete(false);
        else
          setPageComplete(true);
      }
    }

    protected void rbIDHandler() {
      if (rbID.getSelection()) {
        setPageComplete(true);
        fldSuffixConstant.setEnabled(false);
        fldDigits.setEnabled(false);
      }
      setSearchCode();
    }

    protected void rbSeqHandler() {
      if (rbSequence.getSelection()) {
        setPageComplete(true);
        fldSuffixConstant.setEnabled(false);
        fldDigits.setEnabled(true);
      setDigitBounds();
      }
      setSearchCode();
    }

    /**
     * Example: an amount of 250 needs 3 digits. A current value of 2 is replaced by 3, while a
     * current value of 5 is kept, because it is at least the minimum.
     */
    private void setDigitBounds() {
      int minDigits = digits_needed(wpAmount.getAmount());
      fldDigits.setMinValue(minDigits);
      fldDigits.setDefaultValue(minDigits);
      Object currentDigitsValue = fldDigits.getValue();
      if (currentDigitsValue != null && AppUtilities.compareTo(currentDigitsValue, new Integer(minDigits))>=0) 
        fldDigits.setValue(currentDigitsValue);
      else
        fldDigits.setValue(digits_needed(wpAmount.getAmount()));
    }

    protected void fldDigitsHandler() {
      setSearchCode();
    }

    protected void rbConstantHandler() {
      if(rbConstant.getSelection()) {
        fldSuffixConstant.setEnabled(true);
        fldDigits.setEnabled(false);
      }
      setSearchCode();
    }

    /**
     * Counts decimal digits as floor(log10(x)) + 1. For example, 42 gives floor(1.62) + 1 = 2 and
     * 10 gives 2. Zero or negative input returns 1.
     */
    protected int digits_needed(int x) {
      if (x <= 0) {
        return 1;
      } else {
        return (int) Math.floor(Math.log(x) / Math.log(10) + 1);
      }
    }

    /**
     * Rebuilds each part from the controls and shows their concatenation. For example, prefix
     * "ab", template code "SRV" and a 3-digit sequence give "AB" + "SRV" + "001" = "ABSRV001". The
     * constant branch runs first and sets suffixState to 0; the ID or sequence branch then
     * overwrites the suffix and its state when one of them is selected.
     */
    protected void setSearchCode() {
      fldPreConstantVariable = ""; //$NON-NLS-1$
      if (cbPrefix.getSelection()) {
        if (fldPrefixConstant.getText() != null) {
          fldPreConstantVariable =  fldPrefixConstant.getText().toUpperCase();
        } else { 
          fldPreConstantVariable = ""; //$NON-NLS-1$
        }
      }
      tmplVariable = ""; //$NON-NLS-1$     
      if (cbTemplate.getSelection()){
        tmplVariable =  sSearchcode;
      }
      if (cbSuffix.getChecked()) {
        if (rbConstant.getSelection()) {
          String suffixConst = fldSuffixConstant.getText();
          if (suffixConst != null) {
            fldSuffixVariable = suffixConst.toUpperCase();
          } else {
            fldSuffixVariable = ""; //$NON-NLS-1$
          }
          fldSufConstantVariable = fldSuffixVariable;
          suffixState = 0;
        } else {
          fldSuffixVariable = ""; //$NON-NLS-1$
          fldSufConstantVariable = "";  //$NON-NLS-1$
        }
        if (rbID.getSelection()) {
          fldSuffixVariable = "234";//$NON-NLS-1$
          suffixState = 10;
        }
        if (rbSequence.getSelection()) {
          Object nrOfSuffixDigits = fldDigits.getValue();
          if (nrOfSuffixDigits != null) {
            int digits = ((Integer)nrOfSuffixDigits).intValue();
            String zeros=""; //$NON-NLS-1$
            // The loop adds digits-1 zeros, so 3 digits give "00" + "1" = "001", the first
            // sequence value.
            for (int i=digits; i>1; i--) {
              zeros = zeros + "0"; //$NON-NLS-1$
            }
            fldSuffixVariable = zeros + "1"; //$NON-NLS-1$
            suffixState = digits;
          }
        }
      }
      else {
        // cbSuffix not checked
        suffixState = 0;
        fldSuffixVariable = ""; //$NON-NLS-1$
      }
      String newSearchCode = fldPreConstantVariable + tmplVariable + fldSuffixVariable;
      searchCodeFormat.setValue(newSearchCode);
      nextButtonSetStatus();
    
      // The preview is written into the entity only to let the entity reject it; a
      // RuntimeException marks the page incomplete. The old value is always put back through
      // standardSetValue in finally, so the entity keeps its template code.
      if (super.isPageComplete()) { // This prevents the prompting for not unique search-code until
                                    //  really fully specified. (e.g. do not prompt after choosing only prefix)
        Object value = wpAmount.getEntity().getValue(796000274L);
        try {
          wpAmount.getEntity().setValue(796000274L, newSearchCode);
        } catch (RuntimeException e) {
          setPageComplete(false);
        } finally {
          wpAmount.getEntity().standardSetValue(796000274L, value);
        }
      }
    }
    
    protected boolean uniqueSearchCodeEnforced() {
      // The uniqueness rule comes from a general setting, read afresh on each call.
      return AppGeneralSettings.getValueAsBoolean(281480808759306L);
    }

    protected void prefixState() {
      if (!cbPrefix.getSelection()) {
        fldPrefixConstant.setEnabled(false);
      } else {
        fldPrefixConstant.setEnabled(true);
      }
      setSearchCode();
    }

    /**
     * Unchecking the suffix clears and disables every suffix option and empties the digits field.
     * Checking it enables ID and sequence, recomputes the digit bounds for a selected sequence,
     * and disables the constant option when unique codes are enforced for more than one copy. If
     * no radio ends up selected, ID is chosen as the default.
     */
    protected void suffixState() {
      if (!cbSuffix.getChecked()) {
        rbConstant.setEnabled(false);
        rbID.setEnabled(false);
        rbSequence.setEnabled(false);
        fldSuffixConstant.setEnabled(false);
        fldDigits.setEnabled(false);
        rbConstant.setSelection(false);
        rbID.setSelection(false);
        rbSequence.setSelection(false);
        fldDigits.setValue(null);
        rbID.setSelection(false);
      } else {
        rbID.setEnabled(true);
        rbSequence.setEnabled(true);
        if (rbSequence.getSelection()) setDigitBounds();
        if (uniqueSearchCodeEnforced() && wpAmount.getAmount() > 1) {
          if (rbConstant.getSelection())
            rbConstant.setSelection(false);
          rbConstant.setEnabled(false);
        } else
          rbConstant.setEnabled(true);
        if(!rbConstant.getSelection() && !rbID.getSelection() && !rbSequence.getSelection()) {
          rbID.setSelection(true);
          fldDigits.setEnabled(false);
          fldSuffixConstant.setEnabled(false);
        }
      }
      setSearchCode();
    }

    @Override
    public boolean validate() throws Throwable {
      // The current code is saved so that each tentative setValue below can be undone in a finally
      // block.
      Object oSearchcode = wpAmount.getEntity().getValue(796000274L); 
      setSearchCode();
      String suff = ""; //$NON-NLS-1$
      
      //  Create the meaningful displayed input details for searchcode creation
      Object state[] = new Object[6];
        state[0] = new Integer(wpAmount.getAmount());
      state[1] = new Integer(suffixState);
      state[2] = new String(fldPreConstantVariable);
      state[3] = new String(fldSufConstantVariable);
      state[4] = new Boolean(cbTemplate.getSelection());
      state[5] = new Boolean(uniqueSearchCodeEnforced());
      wpAmount.getEntity().setState(state);
      long message = 0;
      Object newSearchCode = new Object();
      
      // newSearchCode is the first code generated, and suff is the suffix of the last one;
      // together they bound the range checked against existing records. For a 4-digit sequence
      // with amount 250, the range is "...0001" to "...0250", because one padding zero is added to
      // "250".
      if (suffixState == 0) {
        newSearchCode = fldPreConstantVariable + tmplVariable + fldSufConstantVariable;
        suff = fldSufConstantVariable;
        message = 281485244694560L;
      }
      else if ((suffixState >=1) && (suffixState <=9)){
        newSearchCode =  fldPreConstantVariable + tmplVariable + fldSuffixVariable;
        int nrOfDigits = ((Integer)fldDigits.getValue()).intValue();
        for (int m=0; m<nrOfDigits-digits_needed(wpAmount.getAmount()); m++) {
          suff= suff + "0"; //$NON-NLS-1$
        }
        suff = suff + wpAmount.getAmount();
        message = 281481417129988L;
      }
      else if (suffixState == 10){
        // The ID suffix uses the entity's value of attribute 281480675000324L. When it is missing,
        // a new functional ID is fetched from the home and stored. With ID 5000 and amount 3, the
        // range runs to 5003.
        Long iID = (Long)wpAmount.getEntity().getValue(new AppOID(281480675000324L));
        if (iID == null) {
          iID = wpAmount.getEntity().getHome().getNewFunctionalID();
          wpAmount.getEntity().setValue(281480675000324L, iID, false);
        }
        newSearchCode =  fldPreConstantVariable + tmplVariable + (iID==null?"":iID.toString()); //$NON-NLS-1$
        if (iID != null) {
          long lastId = iID + wpAmount.getAmount();
          suff =  lastId + ""; //$NON-NLS-1$
        }
        if (wpAmount.getAmount() ==1)
          message = 281485244694560L;
        else
          message = 281481417129985L;
      }
      
      if (uniqueSearchCodeEnforced()) {
        // On a clash, a constant or empty suffix, or an ID suffix with a single copy, throws the
        // message. Other cases ask for confirmation. For a sequence, the message receives the
        // largest value the digits allow, for example "999" for 3 digits.
        if (existingSearchCode(newSearchCode.toString(), fldPreConstantVariable + tmplVariable + suff)) {
          if (suffixState < 1 || (suffixState > 9 && wpAmount.getAmount() == 1)) { 
            throw AppMsg.create(message);
          } else {
            int msgResult = 4;
              if (suffixState <= 9) {
                int nrOfDigits = ((Integer)fldDigits.getValue()).intValue();
                StringBuffer maxSequenceValue = new StringBuffer();
                for (int i=0; i<nrOfDigits; i++) {
                  maxSequenceValue.append("9");//$NON-NLS-1$
                }
                msgResult = AppMessageBox.showConfirm(AppMsg.create( message, new Object[] {maxSequenceValue}).getMessage());
              } else {
                msgResult = AppMessageBox.showConfirm(AppMsg.create( message).getMessage());
            }
              switch (msgResult) {
              case 3:
                try {
                 // setValue lets the entity check the new code, and any exception leaves validate.
                 // The finally block restores the original code in every case.
                 wpAmount.getEntity().setValue(796000274L, newSearchCode);
                } finally {
                 wpAmount.getEntity().standardSetValue(796000274L, oSearchcode);
                }
                return super.validate();
              case 4:
                   return false;
                     
            }
          } // else
        } else { // system synchronous searchcode
          try {
            wpAmount.getEntity().setValue(796000274L, newSearchCode);
          } finally {
           wpAmount.getEntity().standardSetValue(796000274L, oSearchcode);
          }
        }
    } else {
      try {
      wpAmount.getEntity().setValue(796000274L, newSearchCode);
      } finally {
       wpAmount.getEntity().standardSetValue(796000274L, oSearchcode);
      }
     } 
    //all is well (at least state is consistent)
     return super.validate();
    }

    /**
     * Loads attribute 796000274L from the entity's home with a criterion built from the two
     * bounds. Any returned record counts as an existing code.
     */
    public boolean existingSearchCode(String from,String to) {
      AppEntityHome ciHome = wpAmount.getEntity().getHome();
    
      AppWhere where = new AppWhere();
      AppCriterium crit = new AppCriterium();
      crit.putValue(new long[] {796000274L}, from, to);
      where.putValue(1, crit);
      AppAttributeSelection selection = new AppAttributeSelection(796000274L);
      AppRecordset rs = ciHome.load(selection, where);
      if (rs.getRecordCount() > 0) return true;
      return false;
    }
  }

  /**
   * Shows how many records will be made, then saves the entity when the user moves on. An
   * AppException keeps the wizard here; any other failure is handed to CompletionPage as an error
   * text, and the wizard proceeds.
   */
  final class GeneratePage extends AppWizardPage {

    public static final String PAGENAME = "generate"; //$NON-NLS-1$
    
    private String ciString = ""; //$NON-NLS-1$
    private Label amountLabel;
    private Label generateLabel;
    
    GeneratePage() {
      super(PAGENAME);
      setTitle(2624979031L);
      setMessage(3557556230L);
      setPageComplete(true);
      this.setHelpContextID(20);
    }
    
  
    @Override
    protected final void createPageControls(Composite parent) {
      amountLabel = new Label(parent, SWT.LEFT); 
      Label warningLabel = new Label(parent, SWT.LEFT | SWT.WRAP);
      warningLabel.setText(getLabel(3036151870L));
    
      generateLabel = new Label(parent, SWT.LEFT);
    
      parent.setLayout(new FormLayout());

      FormData fd = new FormData();
      fd.left = new FormAttachment(0, 0);
      fd.right = new FormAttachment(100, 0);
      fd.top = new FormAttachment(0, 0);
      amountLabel.setLayoutData(fd);

      fd = new FormData();
      fd.left = new FormAttachment(0, 0);
      fd.bottom = new FormAttachment(100, 0);
      fd.right = new FormAttachment(100, 0);
      warningLabel.setLayoutData(fd);

      fd = new FormData();
      fd.left = new FormAttachment(0, 0);
      fd.right = new FormAttachment(100, 0);
      fd.bottom = new FormAttachment(warningLabel, -20);
      generateLabel.setLayoutData(fd);
    }
    
    public String getCiString() {
      return ciString;
    }

    @Override
    public void activate() {
      setValidated(false);
      // Label 796000265L is used for a single copy and 797704234L for more. CompletionPage reuses
      // this text through getCiString.
      ciString = wpAmount.getAmount() == 1 ? getLabel( 796000265L ) : getLabel( 797704234L );
      amountLabel.setText( getLabel(3575840775L, new String[] 
        {new Integer(wpAmount.getAmount()).toString(), ciString}));
      generateLabel.setText( getLabel(3575840776L, new String[] {ciString}) );
      setMessage(amountLabel.getText());
    }

  
    @Override
    public boolean validate() throws Throwable {
      try {
        AppCursor.openWaitCursor(getShell());
        // The uniqueness check on WFConfiguration is switched off only for this save. The finally
        // block turns it back on even when saving fails.
        WFConfiguration.setCheckUniqueSearchCode(false);
        wpAmount.getEntity().saveEdit();
        wpCompletion.setSuccess(true);
      }
      catch(AppException ex) {
        AppMessageBox.showError(1000075L, ex);
        return false;   
      }
      catch(Throwable t) {
        // The stack trace of the failure becomes the error text shown on the completion page.
        String errorText = (t instanceof AppException)? t.getLocalizedMessage() : AppUtilities.getStackTrace(t);
        wpCompletion.setSuccess(false, errorText);
      }
      finally {
        WFConfiguration.setCheckUniqueSearchCode(true);
        AppCursor.closeWaitCursor(getShell());
      }
    return super.validate();
    }
  }

  /**
   * Shows the generation result and a button that previews the report. setSuccess shows or hides
   * the error widgets, so the page's controls must already exist when GeneratePage calls it.
   */
  final class CompletionPage extends AppWizardPage {

    public static final String PAGENAME = "completion"; //$NON-NLS-1$
    private boolean generationSucceeded = true;
    private Label clickFinishLabel;
    private Label errorLabel;
    private Text errorText;
    
    CompletionPage() {
      super(PAGENAME);
      setTitle(2624979031L);
      setMessage(3557556230L);
    }
    
    @Override
    protected final void createPageControls(Composite parent) {
      errorLabel = new Label(parent, SWT.LEFT);
      clickFinishLabel = new Label(parent, SWT.LEFT);
      AppLabelButton buttonShowReport = new AppLabelButton(parent);
      buttonShowReport.setLabelText(281484248154858L);
      buttonShowReport.setButtonText(281484248154856L);

      buttonShowReport.addSelectionListener(new SelectionAdapter() {

        @Override
        @SuppressWarnings("synthetic-access")
        public void widgetSelected(SelectionEvent e) {
          showReport();
        }
      });
      
      // The multi-line error box receives the text passed to setSuccess and is visible only after
      // a failure.
      errorText = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);

      parent.setLayout(new FormLayout());
      FormData fd = new FormData();
      fd.left = new FormAttachment(0, 0);
      fd.top = new FormAttachment(0, 0);
      fd.right = new FormAttachment(100, 0);
      buttonShowReport.setLayoutData(fd);

      fd = new FormData();
      fd.left = new FormAttachment(0, 0);
      fd.bottom = new FormAttachment(100, 0);
      fd.right = new FormAttachment(100, 0);
      clickFinishLabel.setLayoutData(fd);
      fd = new FormData();
      fd.left = new FormAttachment(0, 0);
      fd.bottom = new FormAttachment(clickFinishLabel, -10);
      fd.right = new FormAttachment(100, 0);
      errorText.setLayoutData(fd);

      fd = new FormData();
      fd.left = new FormAttachment(0, 0);
      fd.bottom = new FormAttachment(errorText, -5);
      fd.right = new FormAttachment(100, 0);
      errorLabel.setLayoutData(fd);

    }
    
    /**
     * Previews the generation report; errors are shown in a message box, and the wait cursor is
     * closed in finally.
     */
    private void showReport() {
      Shell shell = getShell();
      try {
        AppCursor.openWaitCursor(shell);
      UIGenerateCIReport generateCIReport = new UIGenerateCIReport(getShell());
      generateCIReport.preview();
      }
      catch(Throwable t) {
        AppMessageBox.showError(t);
      }
      finally {
        AppCursor.closeWaitCursor(shell);
      }
    }

    @Override
    public void activate() {
      setValidated(false);
      // The page is frozen only after a successful generation, and the wizard is marked complete
      // in both outcomes.
      setPageFrozen(generationSucceeded);
      setWizardComplete(true);
      setPageComplete(true);
      if (generationSucceeded) {
        setMessage(getLabel( 3575840777L, new String[] {wpGenerate.getCiString()}));
        clickFinishLabel.setText(getLabel(3036151869L));
      }
      else {
        // On failure, the message, the finish hint and the error label switch to failure texts,
        // and the error label names the single-record label 796000265L.
        setMessage(getLabel(3557556234L));
        clickFinishLabel.setText(getLabel(3557556235L));
        errorLabel.setText( 
          getLabel(3575840798L, new String[] {getLabel(796000265L)}) + " "+getLabel(3575840804L)); }
    }
    
    /**
     * Reports success with an empty error text.
     */
    public void setSuccess(boolean flag) {
      setSuccess(flag, ""); //$NON-NLS-1$
    }
    
    public void setSuccess(boolean flag, String errorMessage) {
      // The flag is stored before the widgets are toggled, so activate later picks the matching
      // texts.
      this.generationSucceeded = flag;
      errorLabel.setVisible(!this.generationSucceeded);
      errorText.setVisible(!this.generationSucceeded);
      if (!this.generationSucceeded) {
        errorText.setText(errorMessage);
      }
    }
  }
}
