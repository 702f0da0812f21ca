package com.torvevo.yyxy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.torvevo.yyxy.bean.Page;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	@Test
	public void successIsAZeroCodeAndTheLenientReaderTakesAMissingOrTextCodeAsZero() {
		assertTrue(JsonParser.isSucessful("{\"code\":0}"));
		assertTrue(JsonParser.isSucessful("{\"code\":\"000\"}"));
		assertTrue(JsonParser.isSucessful("{}"));
		assertFalse(JsonParser.isSucessful("{\"code\":1}"));
		assertFalse(JsonParser.isSucessful("not json"));
		assertFalse(JsonParser.isSucessful(null));
	}

	@Test
	public void thePageBlockGivesTheCurrentPageAndABlankReplyPageOne() {
		Page page = JsonParser.parseHomeMainMorePage("{\"page\":{\"cur_page\":3}}");
		assertEquals(3, page.getCurrentPage());
		assertFalse(page.isFirstPage());
		Page blank = JsonParser.parseHomeMainMorePage("broken");
		assertTrue(blank.isFirstPage());
		blank.rollBackPage();
		assertEquals(1, blank.getCurrentPage());
		blank.nextPage();
		assertEquals(2, blank.getCurrentPage());
	}

	@Test
	public void homeSectionsNeedAnAssociatedIdOnVideoSectionsAndAPositiveCodeFails() {
		String video = "{\"code\":0,\"content_lists\":[{\"section_id\":\"2\",\"style_type\":5,\"associated_id\":\"3\","
				+ "\"section_title\":\"点播\",\"content_list\":[{\"id\":201,\"title\":\"t\",\"type\":3}]}]}";
		assertEquals(201, JsonParser.parseHomeMainSectionList(video).get(0).getContentList().get(0).getId());
		assertEquals(null, JsonParser.parseHomeMainSectionList(video.replace("\"associated_id\":\"3\",", "")));
		assertEquals(null, JsonParser.parseHomeMainSectionList("{\"code\":2}"));
	}
}
