package jp.co.telranex.syslog.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.util.syslog.Facility;
import jp.co.telranex.util.syslog.Priority;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * The rules the display filters rest on: FilterUtility, the LevelFilter bounds and the
 * PatternFilter match.
 */
class FilterTest {

	static SyslogEvent ev(Facility f, Priority p, String text) {
		return new SyslogEvent("test", new SyslogMsg(f, p, text));
	}

	static SyslogEvent ev(String text) {
		return ev(Facility.USER, Priority.INFO, text);
	}

	static PatternFilter pattern(String p, boolean bExclude, boolean bValid) {
		PatternFilter f = new PatternFilter();
		f.setPattern(p);
		f.setExclude(bExclude);
		f.setValid(bValid);
		return f;
	}

	/** True means dropped: no valid filter drops nothing, a matching exclusion wins, includes must match. */
	@Test
	void filterUtility() {
		assertFalse(FilterUtility.isFiltered(List.of(), ev("x")));
		assertFalse(FilterUtility.isFiltered(List.of(pattern("x", true, false), pattern("y", false, false)), ev("x")));

		List<IFilter> l = List.of(pattern(".*", false, true), pattern("x.*", true, true));
		assertTrue(FilterUtility.isFiltered(l, ev("xy")));
		assertFalse(FilterUtility.isFiltered(l, ev("ab")));

		l = List.of(pattern("a.*", false, true), pattern("b.*", false, true), pattern("c.*", false, false));
		assertFalse(FilterUtility.isFiltered(l, ev("bz")));
		assertTrue(FilterUtility.isFiltered(l, ev("cz")));
		assertFalse(FilterUtility.isFiltered(List.of(pattern("x.*", true, true)), ev("cz")));
	}

	/** Max is the most severe priority let through, min the least severe; both bounds are inclusive. */
	@Test
	void levelBounds() {
		LevelFilter f = new LevelFilter();
		assertTrue(f.match(ev(Facility.KERN, Priority.DEBUG, "")));
		f.setMaxPriority(Priority.CRIT);
		f.setMinPriority(Priority.WARNING);
		f.setFacility(Facility.USER);
		assertEquals("[false, true, true, true, false]",
				List.of(Priority.ALERT, Priority.CRIT, Priority.ERR, Priority.WARNING, Priority.NOTICE).stream()
						.map(p -> f.match(ev(Facility.USER, p, ""))).toList().toString());
		assertFalse(f.match(ev(Facility.DAEMON, Priority.ERR, "")));
	}

	/** The pattern must match the whole message, across lines; case counts unless ignored. */
	@Test
	void patternWholeMatchAndCase() {
		PatternFilter f = new PatternFilter();
		assertTrue(f.match(ev("anything")));
		f.setPattern("disk");
		assertFalse(f.match(ev("disk full")));
		f.setPattern("DISK.*");
		assertTrue(f.match(ev("DISK full\nnow")));
		assertFalse(f.match(ev("disk full")));
		f.setIgnoreCase(true);
		assertTrue(f.match(ev("disk full")));
	}
}
