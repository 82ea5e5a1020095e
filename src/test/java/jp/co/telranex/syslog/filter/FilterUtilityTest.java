package jp.co.telranex.syslog.filter;

import static jp.co.telranex.syslog.ActionSupport.*;
import static jp.co.telranex.syslog.filter.FilterUtility.isFiltered;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * FilterUtility on the filters of an action read from the settings.
 */
class FilterUtilityTest {

	static final String F = "<Filter class='jp.co.telranex.syslog.filter.";

	@Test
	void actionFilters(@TempDir Path dir) throws Exception {
		List<IFilter> f = service(dir, "<Action class='jp.co.telranex.syslog.action.Log4jAction'>"
				+ F + "LevelFilter'><Facility>user</Facility><MinPriority>warning</MinPriority></Filter>"
				+ F + "PatternFilter'><Pattern>.*boot.*</Pattern></Filter>"
				+ F + "PatternFilter'><Pattern>.*test.*</Pattern><IgnoreCase>true</IgnoreCase><Exclude>true</Exclude></Filter>"
				+ F + "SourceFilter'><Source>127.0.0.9</Source><Valid>false</Valid></Filter>"
				+ "</Action>").getActionList().get(0).listFilters();
		// include filters: passes when one of them matches
		assertFalse(isFiltered(f, event("<11>disk")));
		assertTrue(isFiltered(f, event("<14>disk")));
		assertFalse(isFiltered(f, event("<30>boot done")));
		// an exclusion filter wins over a matching include filter
		assertTrue(isFiltered(f, event("<11>Test disk")));
		// Valid=false read from the settings: that filter counts for nothing
		f.subList(0, 3).clear();
		assertFalse(isFiltered(f, event("<14>test")));
	}
}
