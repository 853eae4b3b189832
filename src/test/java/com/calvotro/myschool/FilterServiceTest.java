/*
 * Runs GetFilterService under Robolectric and checks what it leaves in the local filter database
 * through FilterDBService. When answers come back, each kind of filter must be stored exactly once
 * across its pages, even after two runs. When the service address is wrong, every kind must stay
 * empty. runService starts the service and polls until it reports that it stopped itself, since
 * the test thread has to wait for that work. Each test begins with StandIn.start().
 */
package com.calvotro.myschool;

import com.calvotro.myschool.application.MSApplication;
import com.calvotro.myschool.dbservice.FilterDBService;
import com.calvotro.myschool.models.dbmodel.filter.AgeSpanFilter;
import com.calvotro.myschool.models.dbmodel.filter.BaseFilter;
import com.calvotro.myschool.models.dbmodel.filter.BaseFilter.FilterType;
import com.calvotro.myschool.service.GetFilterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterServiceTest {

    /**
     * Starts the service as Android does and waits until it has handled its intent and stopped.
     */
    private static void runService() throws InterruptedException {
        // startCommand(0, 1) passes no flags and start id 1, as a first start would.
        GetFilterService service = Robolectric.buildService(GetFilterService.class).create().startCommand(0, 1).get();
        // Polls at most 500 times 20 ms, about ten seconds; the assert after the loop fails the
        // test if the service has not stopped itself by then.
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * The stored filters of a kind, by id.
     */
    private static List<BaseFilter> stored(FilterType type) {
        List<BaseFilter> filters = new FilterDBService(RuntimeEnvironment.getApplication()).getFiltersByType(type);
        // The database order is not relied on; sorting by id makes the list comparisons stable.
        filters.sort(Comparator.comparingInt(BaseFilter::getID));
        return filters;
    }

    private static List<String> names(FilterType type) {
        List<String> names = new ArrayList<>();
        for (BaseFilter filter : stored(type)) {
            // Each entry is the id, a space and the name, for example "2 Riverside", so one
            // comparison checks both.
            names.add(filter.getID() + " " + filter.getName());
        }
        return names;
    }

    @Test
    public void serviceStoresEveryPageOfEachKindOnce() throws Exception {
        StandIn.start();
        // Running the service twice and still finding six areas shows that a second run adds no
        // duplicate rows.
        runService();
        runService();

        assertEquals(List.of("1 Downtown", "2 Riverside", "3 Hillside", "4 Lakeside", "5 Old Town",
                "6 University District"), names(FilterType.AREA));
        assertEquals(List.of("1 Kindergarten", "2 Primary school", "3 Middle school", "4 High school"),
                names(FilterType.SCHOOL_TYPE));
        // For features only the count and the last entry are checked: twelve rows ending with id
        // 12.
        assertEquals(12, names(FilterType.FEATURE).size());
        assertEquals("12 Drama", names(FilterType.FEATURE).get(11));
        List<BaseFilter> ageSpans = stored(FilterType.AGE_SPAN);
        assertEquals(5, ageSpans.size());
        // Index 2 after the id sort is the third age span; the cast expects AGE_SPAN rows to come
        // back as AgeSpanFilter with their bounds.
        AgeSpanFilter ageSpan = (AgeSpanFilter) ageSpans.get(2);
        assertEquals("Age 7-12", ageSpan.getName());
        assertEquals(7, ageSpan.getFromAge());
        assertEquals(12, ageSpan.getToAge());
    }

    @Test
    public void failedAnswersStoreNothing() throws Exception {
        StandIn.start();
        // A path that does not exist makes each request fail; the finally block restores the base
        // address even if runService throws, because the web service instance is static and
        // shared.
        MSApplication.getWebServiceInstance().setWebServiceUrl(System.getProperty("myschool.server") + "/missing");
        try {
            runService();
        } finally {
            MSApplication.getWebServiceInstance().setWebServiceUrl(System.getProperty("myschool.server") + "/api/v1.0");
        }

        // Every filter kind must be empty, not only the four checked in the other test.
        for (FilterType type : FilterType.values()) {
            assertEquals(List.of(), names(type));
        }
    }
}
