/*
 * Checks that getParameter matches only a whole key, so "id" is not found inside "uid", and that
 * mapToUrl keeps insertion order, writes null as empty and writes a space as "+".
 */
package com.jallatro.game.util;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class ParameterUtilTest {

	@Test
	public void parameterIsFoundByItsWholeKey() {
		assertEquals("7", ParameterUtil.getParameter("uid=5&id=7", "id"));
		assertEquals("5", ParameterUtil.getParameter("uid=5&id=7", "uid"));
	}

	@Test
	public void nullValuesGiveEmptyParameters() throws Exception {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("a", null);
		map.put("b", "x y");
		map.put("c", null);
		assertEquals("a=&b=x+y&c=", ParameterUtil.mapToUrl(map));
	}
}
