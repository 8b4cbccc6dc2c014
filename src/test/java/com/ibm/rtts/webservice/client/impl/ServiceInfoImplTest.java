/*
 * Checks ServiceInfoImpl's lookups over four fixed service types, and WTSUtil's conversions
 * between WTS language ids and canonical codes. In TYPES the domain code acts as provider and the
 * domain name as domain. The en-fr pair in general appears twice, under eng-a and then eng-b.
 */
package com.ibm.rtts.webservice.client.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rtts.webservice.ServiceTypeBean;
import com.ibm.rtts.webservice.client.LangPair;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ServiceInfoImplTest {

	private static final ServiceTypeBean[] TYPES = {
		new ServiceTypeBean("en", "fr", "eng-a", "general"),
		new ServiceTypeBean("en", "fr", "eng-b", "general"),
		new ServiceTypeBean("fr", "en", "eng-a", "general"),
		new ServiceTypeBean("en", "de", "eng-c", "it"),
	};

	@Test
	public void lookupsAreSortedAndWithoutDuplicates() {
		ServiceInfoImpl info = new ServiceInfoImpl(TYPES, null);
		assertArrayEquals(new String[] {"general", "it"}, info.getAllDomains());
		assertArrayEquals(new String[] {"eng-a", "eng-b", "eng-c"}, info.getAllProviders());
		assertArrayEquals(new String[] {"it"}, info.getDomainsByProvider("eng-c"));
		// Three pairs, not four: en-fr has two providers but is counted once.
		assertEquals(3, info.getAllLanguagePairs().length);
		LangPair[] general = info.getLanguagePairsByDomain("general");
		assertEquals("en", general[0].getSourceLang());
		assertEquals("fr", general[0].getTargetLang());
		assertEquals("fr", general[1].getSourceLang());
		assertEquals(0, info.getLanguagePairsByDomain("legal").length);
	}

	@Test
	public void providerIsTheFirstListedUnlessAnotherIsPreferred() {
		LangPair enFr = new LangPair("en", "fr");
		assertEquals("eng-a", new ServiceInfoImpl(TYPES, null).getProvider("general", enFr));
		// The preference key joins domain, source and target with underscores, here general_en_fr,
		// and its value overrides the first-listed eng-a.
		assertEquals("eng-b", new ServiceInfoImpl(TYPES, Collections.singletonMap("general_en_fr", "eng-b")).getProvider("general", enFr));
		assertNull(new ServiceInfoImpl(TYPES, null).getProvider("it", enFr));
		// A domain that lacks the pair, or a null domain, gives null rather than an exception.
		assertNull(new ServiceInfoImpl(TYPES, null).getProvider(null, enFr));
	}

	@Test
	public void wtsIdsConvertBothWays() {
		assertEquals("zh", WTSUtil.convWTStoCanonical("CN"));
		assertEquals("pt_BR", WTSUtil.convWTStoCanonical("bp"));
		assertEquals("fr", WTSUtil.convWTStoCanonical("fr"));
		// Input case is ignored: ZH_tw maps to tw.
		assertEquals("tw", WTSUtil.convCanonicaltoWTS("ZH_tw"));
		assertEquals("en", WTSUtil.convCanonicaltoWTS("en"));
		assertTrue(WTSUtil.convWTSCharsetToCanonical(null).containsAll(Arrays.asList("UTF-8", "ISO-8859-1")));
		assertTrue(WTSUtil.makeOptionLine("encn", "text/html", "utf-8").endsWith(" *format=html *charset=UNICODE "));
	}
}
