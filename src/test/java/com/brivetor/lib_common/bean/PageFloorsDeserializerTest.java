/*
 * Tests that Gson parsing of a page answer, through PageResponse and PageVo, survives every floor
 * shape in one fixture and builds the per-type element lists from the floors. PAGE holds six
 * floors: an array, an object with data, null, a number, an object without data, and an array
 * whose one element has a non-numeric partSeq. The tests check that each floor keeps its index,
 * how an object floor passes partType and partSeq to its elements, and which lists come from
 * floors.
 */
package com.brivetor.lib_common.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.response.PageVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The page answer of page_get as the app parses it with Gson: floors in their several wire forms
 * (array, object with data, null, other), and the recommendation lists the screens read from them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageFloorsDeserializerTest {

    /**
     * Trace of the fixture: floor 0 gives layrec a1 and dynrec a2. Floor 1 gives b1, which
     * inherits layrec, and pagerec b2. dynrecs is sent directly with one element, and no floor
     * brings an extrec element.
     */
    private static final String PAGE = "{\"code\":10000000,\"text\":\"ok\",\"streamNo\":\"s1\",\"page\":{"
            + "\"pageId\":\"home\",\"dynrecs\":[{\"eleName\":\"given\",\"partType\":\"dynrec\"}],"
            + "\"floors\":["
            + "[{\"eleName\":\"a1\",\"partType\":\"layrec\",\"partSeq\":1},{\"eleName\":\"a2\",\"partType\":\"dynrec\"}],"
            + "{\"partType\":\"layrec\",\"partSeq\":2,\"data\":[{\"eleName\":\"b1\"},{\"eleName\":\"b2\",\"partType\":\"pagerec\",\"partSeq\":7}]},"
            + "null,"
            + "5,"
            + "{\"partType\":\"extrec\"},"
            + "[{\"eleName\":\"c1\",\"partSeq\":\"x\"}]"
            + "]}}";

    private PageResponse parse(String json) {
        return new Gson().fromJson(json, PageResponse.class);
    }

    @Test
    public void everyFloorKeepsItsIndex() {
        PageResponse response = parse(PAGE);
        assertEquals(10000000, response.getCode());
        assertEquals("s1", response.getStreamNo());
        List<List<ElementVo>> floors = response.getPage().getFloors();
        // Six wire entries give six lists. Malformed entries become empty lists instead of being
        // dropped, so indices 2 to 5 still line up with the wire order.
        assertEquals(6, floors.size());
        assertEquals(2, floors.get(0).size());
        assertEquals(2, floors.get(1).size());
        assertTrue(floors.get(2).isEmpty());
        assertTrue(floors.get(3).isEmpty());
        assertTrue(floors.get(4).isEmpty());
        // one element that does not parse empties its floor, and the rest of the page stays
        assertTrue(floors.get(5).isEmpty());
    }

    @Test
    public void objectFloorFillsOnlyUnsetPartTypeAndSeq() {
        List<ElementVo> floor = parse(PAGE).getPage().getFloors().get(1);
        assertEquals("layrec", floor.get(0).getPartType());
        // b1 has neither field, so it takes layrec and 2 from its floor; b2 keeps its own pagerec
        // and 7.
        assertEquals(2, floor.get(0).getPartSeq());
        assertEquals("pagerec", floor.get(1).getPartType());
        assertEquals(7, floor.get(1).getPartSeq());
    }

    @Test
    public void emptyListsAreFilledFromFloorsByPartType() {
        PageVo page = parse(PAGE).getPage();
        List<ElementVo> layrecs = page.getLayrecs();
        // a1 from floor 0 and b1 from floor 1 are the only layrec elements, kept in floor order;
        // a2 is dynrec and b2 is pagerec.
        assertEquals(2, layrecs.size());
        assertEquals("a1", layrecs.get(0).getEleName());
        assertEquals("b1", layrecs.get(1).getEleName());
        // a list the server sent is kept as it is
        assertEquals(1, page.getDynrecs().size());
        assertEquals("given", page.getDynrecs().get(0).getEleName());
        // The pagerec list is built from b2 alone. extrecs stays null because the one extrec floor
        // brought no elements.
        assertEquals(1, page.getPagerecs().size());
        assertNull(page.getExtrecs());
    }

    @Test
    public void floorsThatAreNoArrayGiveNoFloors() {
        // Here floors is an object, not an array.
        PageVo page = parse("{\"code\":10000000,\"page\":{\"floors\":{\"partType\":\"layrec\"}}}").getPage();
        assertNull(page.getFloors());
        // With no floors, layrecs comes back as an empty list rather than null.
        assertTrue(page.getLayrecs().isEmpty());
    }
}
