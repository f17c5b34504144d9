/*
 * Builds each of the four soft-input events with the same first two arguments, 1 and 11. It checks
 * that each carries the expected event name and a single-entry data map.
 */
package keyboard.events;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Map;

public class SoftInputEventTest {

    @Test
    public void eventsCarryTheirNamesAndValues() {
        SoftInputShownEvent shown = new SoftInputShownEvent(1, 11, 300);
        SoftInputHiddenEvent hidden = new SoftInputHiddenEvent(1, 11, 0);
        SoftInputHeightChangeEvent height = new SoftInputHeightChangeEvent(1, 11, 280);
        AppliedOffsetChangeEvent offset = new AppliedOffsetChangeEvent(1, 11, -40);

        assertEquals("topSoftInputShown", shown.getEventName());
        // toHashMap turns the event data into a plain Map that Map.of can compare. The shown,
        // hidden and height events share the softInputHeight key, while the offset event uses
        // appliedOffset and keeps -40 as is.
        assertEquals(Map.of("softInputHeight", 300), shown.getEventData().toHashMap());
        assertEquals("topSoftInputHidden", hidden.getEventName());
        assertEquals(Map.of("softInputHeight", 0), hidden.getEventData().toHashMap());
        assertEquals("topSoftInputHeightChange", height.getEventName());
        assertEquals(Map.of("softInputHeight", 280), height.getEventData().toHashMap());
        assertEquals("topSoftInputAppliedOffsetChange", offset.getEventName());
        assertEquals(Map.of("appliedOffset", -40), offset.getEventData().toHashMap());
    }
}
