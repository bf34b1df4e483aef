package jsx.ametyst;

import org.junit.Test;

import static org.junit.Assert.*;

/** The Env helpers, as the site list and image pages read the server's replies through them. */
public class EnvTest extends AppTest {

    @Test
    public void readsTheServersSiteListAndImageRepliesAsThePagesDo() throws Exception {
        Env.json list = Env.json.decode(fetch("POST", IO.SIMOP_SITE_LIST, "offset=0&query=kemang"));
        assertEquals(200, list.getInt("Q"));
        Env.json d = list.get("D", Env.json.class);
        assertEquals(1, d.getInt("size"));
        Env.json rows = d.get("rows", Env.json.class);
        assertEquals(1, rows.size());
        assertEquals("JKT001", rows.get(0, Env.json.class).getString("FL"));
        assertEquals("Site Kemang", rows.get(0, Env.json.class).getString("DESC"));
        assertFalse(Env.json.decode(fetch("POST", IO.SIMOP_SITE_LIST, "offset=20&query=")).get("D", Env.json.class).has("size"));

        Env.json refused = Env.json.decode(fetch("DELETE", IO.SIMOP_SITE_DATA_IMAGE + "JKT001&name=nothere", null));
        assertEquals(404, refused.getInt("Q"));
        assertEquals("No image 'nothere' at JKT001", refused.getString("I"));
    }

    @Test
    public void decodesJsonTextAndEncodesValues() throws Exception {
        Env.json j = Env.json.decode("{\"a\": 1, \"b\": [1, 2.5, -3, 12345678901, \"x\\ny\\u00e9\\\"\\/\"],"
                + " \"c\": {\"t\": true, \"f\": false, \"n\": null, 'q': 'it\\'s'}, \"s\": \"12\"}");
        assertEquals(4, j.size());
        assertEquals(1, j.getInt("a"));
        Env.json b = j.get("b", Env.json.class);
        assertEquals(2.5, b.getDouble(1), 0);
        assertEquals(-3, b.getInt(2));
        assertEquals(12345678901L, b.getLong(3));
        assertEquals("x\nyé\"/", b.getString(4));
        Env.json c = j.get("c", Env.json.class);
        assertTrue(c.getBoolean("t"));
        assertFalse(c.getBoolean("f"));
        assertTrue(c.has("n"));
        assertFalse(c.isset("n"));
        assertEquals("it's", c.getString("q"));
        assertEquals(12, j.getInt("s"));
        assertNull(j.getString("missing"));
        assertEquals("[1,2.5,-3,12345678901,\"x\\nyé\\\"\\/\"]", b.encode());

        assertEquals("{\"k\":\"v\",\"n\":2.5,\"a\":[1,null,true]}",
                Env.json(Env.$("k", "v"), Env.$("n", 2.50)).$("a", Env.json(1, null, true)).encode());
        assertEquals("\"a\\\"b\\/c\\n\\u0001\"", Env.dq("a\"b/c\n\u0001"));
        // a decoded null and empty object encode as they were read
        assertEquals("{\"n\":null,\"o\":{},\"a\":[]}", Env.json.decode("{\"n\": null, \"o\": {}, \"a\": []}").encode());
        assertEquals("{}", Env.json.decode("{}").encode());
        // an append after an unset keeps every stored element, and a null element joins as null
        Env.json list = Env.json("a", "b", "c");
        list.unset(0);
        assertEquals("b,c,d", list.$("d").implode(","));
        assertEquals("1,null,2", Env.json(1).$().$(2).implode(","));

        for (String bad : new String[]{"", "x", "{\"a\" 1}", "[1, 2", "{\"a\":\"b}", "{\"a\":\"\\q\"}"}) {
            try {
                Env.json.decode(bad);
                fail("decoded " + bad);
            } catch (Exception expected) {
            }
        }
    }

    @Test
    public void base64UrlCodingAndParseHelpers() {
        String[][] pairs = {{"M", "TQ=="}, {"Ma", "TWE="}, {"Man", "TWFu"}, {"hello world", "aGVsbG8gd29ybGQ="}};
        for (String[] p : pairs) {
            assertEquals(p[1], new String(Env.b64encode(p[0])));
            assertEquals(p[0], new String(Env.b64decode(p[1])));
        }
        assertArrayEquals(new byte[]{-1, -2}, Env.b64decode(new String(Env.b64encode(new byte[]{-1, -2}))));

        assertEquals("a b/c+d%4", Env.decodeURL("a%20b%2fc+d%4"));
        assertEquals("%zz", Env.decodeURL("%zz"));
        assertEquals("café ü+%", Env.decodeURL("caf%C3%A9%20%c3%bc+%"));
        Env.JMap<String, String> query = Env.JMap.New();
        query.put("q", "a b&c");
        query.put("flag", null);
        query.put("z", "é");
        assertEquals("q=a+b%26c&flag&z=%C3%A9", Env.encodeURL(query));

        assertEquals(1234567, Env.parseInt("Rp 1.234.567"));
        assertEquals(-12.5, Env.parseDouble("-12.5 km"), 0);
        assertEquals(0, Env.parseInt(""));
        assertEquals(0f, Env.parseFloat(null), 0);
        for (String bad : new String[]{"abc", "1.2.3"}) {
            try {
                Env.parseDouble(bad);
                fail("parsed " + bad);
            } catch (NumberFormatException expected) {
            }
        }
        assertEquals("lo", Env.sub("hello", -2));
        assertEquals("ell", Env.sub("hello", 1, -1));
        assertNull(Env.sub("hello", 9));
        assertArrayEquals(new String[]{"a", "b", "", "c"}, Env.explode(",", "a,b,,c,,"));
        assertTrue(Env.isCharType("1aF", Env.XDIGIT));
        assertFalse(Env.isCharType("ab c", Env.ALNUM));
    }
}
