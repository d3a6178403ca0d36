/*
 * Checks the search-code combo on a person form. It offers the empty entry first, followed by
 * combinations of the person's names, some cut to a maximum length. The combination chosen is
 * stored on the person. A person with only a last name is offered just the empty entry and that
 * name.
 */
package com.hp.itsm.po.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.hp.ifc.ui.AppUIManager;
import com.hp.itsm.Ui;

class UISearchcodePersonTest {

	private static final long PERSON = 555155484L, SEARCH_CODE = 990000201L;

	@Test
	void offersTheNameCombinationsCutToTheMaximumLength() {
		AppUIManager.login();
		List<List<String>> items = new ArrayList<>();
		Ui.run(Ui.open(3000002L)::show, () -> items.add(Ui.items("Search code")),
				() -> Ui.choose("Search code", "DEVRIESW"), () -> Ui.click("OK"));
		// de Vries, Maria, Wilhelmina: 13 combinations, two of them cut to 20 characters
		assertEquals(Set.of("", "DEVRIES", "DEVRIESW", "DEVRIESWILHELMINA", "WDEVRIES", "WILHELMINADEVRIES", "DEVRIESMARIA",
				"DEVRIESMARIAW", "DEVRIESWMARIA", "DEVRIESMARIAWILHELMI", "WMARIADEVRIES", "WDEVRIESMARIA",
				"WILHELMINAMARIADEVRI", "MARIADEVRIESW"), Set.copyOf(items.get(0)));
		// The set comparison above ignores order, so this line separately checks that the empty
		// entry is listed first.
		assertEquals("", items.get(0).get(0));
		// Choosing DEVRIESW and pressing OK must write exactly that text to the SEARCH_CODE
		// attribute of PERSON.
		assertEquals("DEVRIESW", Ui.stored(PERSON, 3000002L, SEARCH_CODE));
		// a person with only a last name
		Ui.run(Ui.open(3000003L)::show, () -> items.add(Ui.items("Search code")), () -> Ui.click("OK"));
		// items.get(1) holds the second form's list because each run's items call appends one list
		// in turn.
		assertEquals(List.of("", "SMITH"), items.get(1));
	}
}
