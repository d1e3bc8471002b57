/*
 * Holds a fixed registry of script texts grouped under a schema id, each keyed by a file name such
 * as "WEBSEARCH.RSD". The static initializer fills a single group, GOOGLESEARCH, with eight XML
 * scripts: two Google Custom Search query tables, two system tables, three hidden system
 * procedures and an internal extension-column list. load upper-cases an id and returns an instance
 * whose script table is the registered group itself, or an empty table when the id is unknown.
 * getScript, hasScript and getScriptNames then read only that table.
 */
package RenneRix;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

public class RsdSchema {
    /**
     * Maps an upper-cased schema id to its table of upper-cased script names and texts. It is
     * written only in the static initializer and read by load and isRegistered; class
     * initialization finishes before any static method runs, so lookups see the filled table.
     */
    private static Hashtable<String, Hashtable<String, String>> SCHEMAS = new Hashtable<String, Hashtable<String, String>>();
    /**
     * load replaces this with the registered group's own table, not a copy. An instance built for
     * an unknown id keeps this empty table, so its getScript returns null and getScriptNames
     * returns an empty array.
     */
    private Hashtable<String, String> m_Scripts = new Hashtable<String, String>();

    /**
     * Private, so instances come only from load, which is what sets m_Scripts.
     */
    private RsdSchema() {
    }

    /**
     * Returns the script text for a file name such as "websearch.rsd" (matched as
     * "WEBSEARCH.RSD"). Returns null when the name is null, empty or unknown. Upper-casing uses
     * Locale.ROOT, so the match does not depend on the default locale.
     */
    public  String getScript(String name){
        String script = null;
        if (name != null && name.length()>0){
            String key = name.toUpperCase(Locale.ROOT);
            if (this.m_Scripts.containsKey(key)) {
                script = this.m_Scripts.get(key);
            }
        }
        return script;
    }

    /**
     * True exactly when getScript finds a text, so a null or empty name gives false.
     */
    public  boolean hasScript(String name){
        return getScript(name) != null;
    }

    /**
     * Returns the stored keys, which are upper case (such as "WEBSEARCH.RSD") rather than the
     * spelling a caller passed. Their order follows the Hashtable's enumeration, not the order of
     * the puts. For the GOOGLESEARCH group the array has eight entries.
     */
    public String[] getScriptNames(){
        Enumeration<String> enu = this.m_Scripts.keys();
        String[] names = new String[this.m_Scripts.size()];
        int i = 0;
        while (enu.hasMoreElements()) {
            // The array was sized from size(), and enumerating the unchanged table yields exactly
            // that many keys.
            names[i++] = enu.nextElement();
        }
        return names;
    }

    /**
     * load upper-cases this id to "GOOGLESEARCH", which matches the key put in the static
     * initializer, so the result holds the populated group.
     */
    public static RsdSchema getGoogleSearch() throws ParseException {
        return RsdSchema.load("GoogleSearch");
    }

    static {
        // The group table is put into SCHEMAS before it is filled. This works because SCHEMAS
        // holds the same reference that the puts below fill.
        Hashtable<String, String> schema = new Hashtable<>();
        // Upper-cased so that it matches the upper-casing in load and isRegistered: "GoogleSearch"
        // becomes "GOOGLESEARCH".
        SCHEMAS.put("GoogleSearch".toUpperCase(), schema);
        //ImageSearch
        // One builder is reused for both long scripts. It must be cleared after each put, or the
        // next script would start with the previous text.
        StringBuilder scriptBuilder = new StringBuilder("");
        // The pieces are appended with no line breaks, so the stored script is one line; the tabs
        // inside the strings are only whitespace between XML tokens.
        scriptBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
        // The info block declares the table's columns as attr elements and its filters as input
        // elements, each with an xs:type and a description.
        scriptBuilder.append("\t<rsb:info title=\"ImageSearch\" description=\"Query Google custom search engines for images.\">");
        scriptBuilder.append("\t\t<attr  name=\"SearchTerms\"\t  \t\t\t\t\t  xs:type=\"string\" \t                                                desc=\"The search expression.\" />");
        scriptBuilder.append("\t\t<attr  name=\"Title\"\t  \t\t\t\t\t\t\t  xs:type=\"string\" \t                                                desc=\"The title of the search result, in plain text.\" />");
        scriptBuilder.append("\t\t<attr  name=\"HtmlTitle\"\t  \t\t\t\t\t\t  xs:type=\"string\" \t                                                desc=\"The title of the search result, in HTML.\" />");
        scriptBuilder.append("\t\t<attr  name=\"Link\"\t  \t\t\t\t\t\t\t  xs:type=\"string\" \t                                                desc=\"The full URL the search result points to.\" />");
        scriptBuilder.append("\t\t<attr  name=\"DisplayLink\"\t  \t\t\t\t\t  xs:type=\"string\" \t                                                desc=\"An abridged version of the search result URL.\" />");
        scriptBuilder.append("\t\t<attr  name=\"Snippet\"\t  \t\t\t\t\t\t  xs:type=\"string\" \t                                                desc=\"The snippet of the search result, in plain text.\" />");
        scriptBuilder.append("\t\t<attr  name=\"HtmlSnippet\"\t  \t\t\t\t\t  xs:type=\"string\" \t                                                desc=\"The snippet of the search result, in HTML.\" />");
        // The image columns carry an other:xpath giving their path inside a result; for example,
        // ImageWidth is read from image/width, while the text columns above give none.
        scriptBuilder.append("\t\t<attr  name=\"ImageWidth\"\t\t  \t\t\t\t  xs:type=\"integer\" \tother:xpath=\"image/width\" \t\t\t    desc=\"The width of the image in pixels.\" />");
        scriptBuilder.append("\t\t<attr  name=\"ImageHeight\"\t  \t\t\t\t\t  xs:type=\"integer\" \tother:xpath=\"image/height\" \t\t    desc=\"The height of the image in pixels.\" />");
        scriptBuilder.append("\t\t<attr  name=\"Size\"\t  \t\t\t\t\t\t\t  xs:type=\"integer\" \tother:xpath=\"image/byteSize\" \t\t    desc=\"The size of the image in bytes.\" />");
        scriptBuilder.append("\t\t<attr  name=\"ImageThumbnail\"\t\t  \t\t\t  xs:type=\"string\" \t    other:xpath=\"image/thumbnailLink\" \t    desc=\"The link to the thumbnail.\" />");
        scriptBuilder.append("\t\t<attr  name=\"ImageContext\"\t  \t\t\t\t\t  xs:type=\"string\" \t    other:xpath=\"image/contextLink\" \t    desc=\"The URL of the web page hosting the image.\" />");
        scriptBuilder.append("\t\t\t\t<input name=\"TraditionalChineseSearch\" \t          xs:type=\"boolean\" \t                                            desc=\"Enable or disable searches in both Simplified and Traditional Chinese Search.\" />");
        scriptBuilder.append("\t\t<input name=\"CountryRestrictions\" \t\t\t      xs:type=\"string\" \t\t                                            desc=\"Restrict search results to documents originating in a particular country. This input accepts ISO 3166 2-digit codes. \" />");
        // Date is a datetime input marked other:converttopastdates="true"; WebSearch's Date input
        // carries the same attribute.
        scriptBuilder.append("\t\t<input name=\"Date\" \t\t\t\t\t\t\t\t  xs:type=\"datetime\" \tother:converttopastdates=\"true\"             desc=\"Filter events created after this date.\" />");
        scriptBuilder.append("\t\t<input name=\"FileType\" \t\t\t\t\t\t\t  xs:type=\"string\" \t\t                                            desc=\"Filter the results to match the specified file types.\" />");
        scriptBuilder.append("\t\t<input name=\"DuplicateFilter\" \t\t\t\t\t  xs:type=\"boolean\" \t\t                                        desc=\"Turn on or off the duplicate content filter.\" />");
        scriptBuilder.append("\t\t<input name=\"Geolocation\" \t\t\t\t\t\t  xs:type=\"string\" \t\t                                            desc=\"Focus the search to a two-letter country code.\" />");
        scriptBuilder.append("\t\t<input name=\"UserInterfaceLanguage\" \t          xs:type=\"string\" \t\t                                            desc=\"Specify the interface language (host language) of your user interface.\" />");
        // Inputs with a values attribute list their allowed choices as one comma-separated string;
        // for example, ImageColorType allows color, gray and mono.
        scriptBuilder.append("\t\t<input name=\"ImageColorType\" \t\t\t\t\t  xs:type=\"string\" \t\t                                            desc=\"Return images of a specific color type: color, gray, or mono. \"  values=\"color, gray, mono\" />");
        scriptBuilder.append("\t\t<input name=\"ImageDominantColor\" \t\t\t\t  xs:type=\"string\" \t\t                                            desc=\"Return images of a specific dominant color: black, blue, brown, gray, green, pink, purple, teal, white, or yellow.\" values=\"black, blue, brown, gray, green, pink, purple, teal, white, yellow\" />");
        scriptBuilder.append("\t\t<input name=\"ImageSize\"\t\t\t \t\t\t\t  xs:type=\"string\" \t\t                                            desc=\"Return images of a specific size: huge, icon, large, medium, small, large, xlarge, or xxlarge.\" values=\"huge, icon, large, medium, small, large, xlarge, xxlarge\" />");
        scriptBuilder.append("\t\t<input name=\"ImageType\"\t\t\t \t\t\t\t  xs:type=\"string\" \t\t                                            desc=\"Return images of a specific type: clipart, face, lineart, news, or photo.\" values=\"clipart, face, lineart, news, photo\" />");
        scriptBuilder.append("\t\t<input name=\"LinkSite\" \t\t\t\t\t\t\t  xs:type=\"string\" \t\t                                            desc=\"Specify that all search results should contain a link to a particular URL.\" />");
        // LanguageRestrictions lists its allowed lang_ codes in values, with the same list in both
        // search scripts.
        scriptBuilder.append("\t\t<input name=\"LanguageRestrictions\" \t\t\t      xs:type=\"string\" \t\t                                            desc=\"Restrict the search results to certain languages. For example: lang_en.\" values=\"lang_ar, lang_bg, lang_ca, lang_cs, lang_da, lang_de, lang_el, lang_en, lang_es, lang_et, lang_fi, lang_fr, lang_hr, lang_hu, lang_id, lang_is, lang_it, lang_iw, lang_ja, lang_ko, lang_lt, lang_lv, lang_nl, lang_no, lang_pl, lang_pt, lang_ro, lang_ru, lang_sk, lang_sl, lang_sr, lang_sv, lang_tr, lang_zh-cn, lang_zh-tw\"\t/>");
        scriptBuilder.append("\t\t<input name=\"RelatedSite\" \t\t\t\t\t\t  xs:type=\"string\" \t\t                                            desc=\"Include results that have a URL to the specified related URL.\"  />");
        scriptBuilder.append("\t\t<input name=\"Rights\" \t\t\t\t\t\t\t  xs:type=\"string\" \t\t                                            desc=\"Filter results based on the reserved rights: cc_publicdomain, cc_attribute, cc_sharealike, cc_noncommercial, or cc_nonderived.\" values=\"cc_publicdomain, cc_attribute, cc_sharealike, cc_noncommercial, cc_nonderived\" />");
        scriptBuilder.append("\t\t<input name=\"SearchSafety\" \t\t\t\t\t\t  xs:type=\"string\" \t\t                                            desc=\"Search safety level: high, medium, or off.\" values=\"high, medium, off\" />");
        scriptBuilder.append("\t\t<input name=\"Site\" \t\t\t\t\t\t\t\t  xs:type=\"string\" \t\t                                            desc=\"Restrict all search results to pages from the specified site.\"/>");
        scriptBuilder.append("\t</rsb:info>");
        scriptBuilder.append("\t");
        // XPathByID and XPaths1 both point at /json/items, the items array of the JSON response,
        // and BaseURL names the Custom Search v1 endpoint.
        scriptBuilder.append("\t<rsb:set attr=\"XPathByID\" \t\t\t\t\t\t\t\t    value=\"/json/items\" />");
        scriptBuilder.append("\t<rsb:set attr=\"XPaths1\" \t\t\t\t\t\t\t\t\tvalue=\"/json/items\" />");
        scriptBuilder.append("\t<rsb:set attr=\"BaseURL\" \t\t\t\t\t\t\t\t\tvalue=\"https://www.googleapis.com/customsearch/v1/\" />");
        // The GET handler calls googlesearchadoSelect with its output named out and pushes the out
        // item from inside the call.
        scriptBuilder.append("\t<rsb:script method=\"GET\">");
        scriptBuilder.append("\t\t<rsb:call op=\"googlesearchadoSelect\" output=\"out\">");
        scriptBuilder.append("\t\t\t<rsb:push item=\"out\"/>");
        scriptBuilder.append("\t\t</rsb:call>");
        scriptBuilder.append("\t</rsb:script>");
        scriptBuilder.append("</rsb:script>");
        // Stored under an upper-case key because getScript upper-cases the requested name; a
        // mixed-case key here could never be found.
        schema.put("IMAGESEARCH.RSD", scriptBuilder.toString());
        // The Sys_Connect and Sys_Indexes scripts put next are single concatenated constants that
        // do not use the builder. Sys_Connect only calls googlesearchadoTestConnection.
        // Sys_Indexes takes a TableName input and pushes coreListIndexes, declaring index columns
        // such as IsUnique and IsPrimary.
        scriptBuilder.setLength(0);
        //Sys_Connect
        schema.put("SYS_CONNECT.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            +"\t<rsb:info title=\"Sys_Connect\" description=\"This is a system table that you can use to test a connection.\">"
            +"\t</rsb:info>"
            +"\t<rsb:call op=\"googlesearchadoTestConnection\"/>"
            +"</rsb:script>");
        //Sys_Indexes
        schema.put("SYS_INDEXES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            +"  <rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\">"
            +"    <attr name=\"IndexName\"                    desc=\"The name of the index.\" />"
            +"    <attr name=\"ColumnName\"                   desc=\"The name of the column.\" />"
            +"    <attr name=\"CatalogName\"                  desc=\"The name of the catalog.\" />"
            +"    <attr name=\"SchemaName\"                   desc=\"The name of the schema.\" />"
            +"    <attr name=\"TableName\"                    desc=\"The name of the table.\" />"
            +"    <attr name=\"IsUnique\"   xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\"/>"
            +"    <attr name=\"IsPrimary\"  xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\"  />"
            +"    <attr name=\"Type\"                         desc=\"The type of the column.\" />"
            +"    <attr name=\"SortOrder\"                    desc=\"The order used in the collation of the index.\" />"
            +"    "
            +"    <input name=\"TableName\" desc=\"The name of the table to list indexes for.\" />"
            +"  </rsb:info>"
            +"  <rsb:push op=\"coreListIndexes\" />"
            +"</rsb:script>");
        //WebSearch
         scriptBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
         // WebSearch is built on the builder cleared above and mirrors ImageSearch. It has
         // FormattedUrl and HtmlFormattedUrl columns in place of the image columns and lacks the
         // image filter inputs.
         scriptBuilder.append("\t<rsb:info title=\"WebSearch\" description=\"Query the web on Google.\">");
         scriptBuilder.append("\t\t<attr  name=\"SearchTerms\"\t  \t\t\t\txs:type=\"string\" \t  desc=\"The search expression.\" />");
         scriptBuilder.append("\t\t<attr  name=\"Title\"\t  \t\t\t\t\t\txs:type=\"string\" \t  desc=\"The title of the search result, in plain text.\" />");
         scriptBuilder.append("\t\t<attr  name=\"HtmlTitle\"\t  \t\t\t\t\txs:type=\"string\" \t  desc=\"The title of the search result, in HTML.\" />");
         scriptBuilder.append("\t\t<attr  name=\"Link\"\t  \t\t\t\t\t\txs:type=\"string\" \t  desc=\"The full URL the search result points to.\" />");
         scriptBuilder.append("\t\t<attr  name=\"DisplayLink\"\t  \t\t\t\txs:type=\"string\" \t  desc=\"An abridged version of the search result URL.\" />");
         scriptBuilder.append("\t\t<attr  name=\"Snippet\"\t  \t\t\t\t\txs:type=\"string\"      desc=\"The snippet of the search result, in plain text.\" />");
         scriptBuilder.append("\t\t<attr  name=\"HtmlSnippet\"\t  \t\t\t\txs:type=\"string\" \t  desc=\"The snippet of the search result, in HTML.\" />");
         // These two URL columns appear only in WebSearch.
         scriptBuilder.append("\t\t<attr  name=\"FormattedUrl\"\t  \t\t\t\txs:type=\"string\" \t  desc=\"The formatted URL  of the search result.\" />");
         scriptBuilder.append("\t\t<attr  name=\"HtmlFormattedUrl\"\t  \t\t\txs:type=\"string\" \t  desc=\"The HTML-formatted URL of the search result.\" />");
         scriptBuilder.append("\t\t<input name=\"TraditionalChineseSearch\" \t    xs:type=\"boolean\" \t  desc=\"Enable or disable searches in both Simplified and Traditional Chinese Search.\" />");
         scriptBuilder.append("\t\t<input name=\"CountryRestrictions\" \t\t\txs:type=\"string\" \t  desc=\"Restrict search results to documents originating in a particular country. This input accepts ISO 3166 2-digit codes.\" />");
         scriptBuilder.append("\t\t<input name=\"Date\" \t\t\t\t\t\t\txs:type=\"datetime\" \t  desc=\"Filter events created after this date.\"   other:converttopastdates=\"true\" />");
         scriptBuilder.append("\t\t<input name=\"FileType\" \t\t\t\t\t\txs:type=\"string\" \t  desc=\"Filter the results to match the specified file types.\" />");
         scriptBuilder.append("\t\t<input name=\"DuplicateFilter\" \t\t\t\txs:type=\"boolean\" \t  desc=\"Turn on or off the duplicate content filter.\" />");
         scriptBuilder.append("\t\t<input name=\"Geolocation\" \t\t\t\t\txs:type=\"string\" \t  desc=\"Focus the search to a two-letter country code.\" />");
         scriptBuilder.append("\t\t<input name=\"UserInterfaceLanguage\" \t    xs:type=\"string\" \t  desc=\"Specify the interface language (host language) of your user interface.\" />");
         scriptBuilder.append("\t\t<input name=\"LinkSite\" \t\t\t\t\t\txs:type=\"string\" \t  desc=\"Specifies that all search results should contain a link to a particular URL.\" />");
         scriptBuilder.append("\t\t<input name=\"LanguageRestrictions\" \t\t\txs:type=\"string\" \t  desc=\"Restrict the search results to certain languages. For example: lang_en.\"  values=\"lang_ar, lang_bg, lang_ca, lang_cs, lang_da, lang_de, lang_el, lang_en, lang_es, lang_et, lang_fi, lang_fr, lang_hr, lang_hu, lang_id, lang_is, lang_it, lang_iw, lang_ja, lang_ko, lang_lt, lang_lv, lang_nl, lang_no, lang_pl, lang_pt, lang_ro, lang_ru, lang_sk, lang_sl, lang_sr, lang_sv, lang_tr, lang_zh-cn, lang_zh-tw\"\t/>");
         scriptBuilder.append("\t\t<input name=\"RelatedSite\" \t\t\t\t\txs:type=\"string\" \t  desc=\"Include results that have a URL to the specified related URL.\" />");
         scriptBuilder.append("\t\t<input name=\"Rights\" \t\t\t\t\t\txs:type=\"string\" \t  desc=\"Filter results based on the reserved rights: cc_publicdomain, cc_attribute, cc_sharealike, cc_noncommercial, or cc_nonderived.\"   values=\"cc_publicdomain, cc_attribute, cc_sharealike, cc_noncommercial, cc_nonderived\" />");
         scriptBuilder.append("\t\t<input name=\"SearchSafety\" \t\t\t\t\txs:type=\"string\" \t  desc=\"Search safety level: high, medium, or off.\"   values=\"high, medium, off\" />");
         scriptBuilder.append("\t\t<input name=\"Site\" \t\t\t\t\t\t\txs:type=\"string\" \t  desc=\"Restrict all search results to pages from the specified site.\" />");
         scriptBuilder.append("\t</rsb:info>");
         // These are the same XPath and endpoint settings as in ImageSearch, so both tables read
         // their rows from /json/items of the same service.
         scriptBuilder.append("\t<rsb:set attr=\"XPathByID\" \t\t\t\t\t\tvalue=\"/json/items\"\t/>");
         scriptBuilder.append("\t<rsb:set attr=\"XPaths1\" \t\t\t\t\t\tvalue=\"/json/items\" />");
         scriptBuilder.append("\t<rsb:set attr=\"BaseURL\" \t\t\t\t\t\tvalue=\"https://www.googleapis.com/customsearch/v1/\"\t/>");
         scriptBuilder.append("\t<rsb:script method=\"GET\">");
         scriptBuilder.append("\t\t<rsb:call op=\"googlesearchadoSelect\" output=\"out\">");
         scriptBuilder.append("\t\t\t<rsb:push item=\"out\"/>");
         scriptBuilder.append("\t\t</rsb:call>");
         scriptBuilder.append("\t</rsb:script>");
         scriptBuilder.append("</rsb:script>");
         schema.put("WEBSEARCH.RSD", scriptBuilder.toString());
         // The four scripts put after this are constants. SYS_ACTIVATELICENSE,
         // SYS_CLEARMETADATACACHE and SYS_INSTALLTRIALLICENSE use the .RSB extension, so a lookup
         // must name that extension rather than .RSD. These three are marked other:ishidden. Both
         // license scripts push coreInstallLicense and differ in their required inputs.
         // SYS_EXTENSIONCOLUMNS.RSD is marked other:isinternal and declares a NextPageToken column
         // of size 255, tagged as an api_call extension.
         scriptBuilder.setLength(0);
        //SYS_ACTIVATELICENSE
        schema.put("SYS_ACTIVATELICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            +"  <rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">"
            +"    <input name=\"ProductKey\"   required =\"true\"     desc=\"The product key to be activated.\"/>"
            +"    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>"
            +"  </rsb:info>"
            +"  <rsb:push op=\"coreInstallLicense\"/>"
            +"</rsb:script>");
        //SYS_CLEARMETADATACACHE
        schema.put("SYS_CLEARMETADATACACHE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            +"  <rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">"
            +"    <input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />"
            +"    <input name=\"Name\" desc=\"The table or procedure name.\"/>"
            +"  </rsb:info>"
            +"  <rsb:push op=\"coreClearMetadataCache\"/>"
            +"</rsb:script>"
            );
        //SYS_INSTALLTRIALLICENSE
        schema.put("SYS_INSTALLTRIALLICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            +"  <rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">"
            +"    <input name=\"Name\"         required =\"true\"     desc=\"The user name.\"/>"
            +"    <input name=\"Email\"        required =\"true\"     desc=\"The user email address.\"/>"
            +"    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>"
            +"  </rsb:info>"
            +"  <rsb:push op=\"coreInstallLicense\"/>"
            +"</rsb:script>");
        //SYS_EXTENSIONCOLUMNS
        schema.put("SYS_EXTENSIONCOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            +"  <rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">"
            +"    <attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />"
            +"  </rsb:info>"
            +"</rsb:script>"
        );
    }

    /**
     * Compares ids case-insensitively through Locale.ROOT upper-casing, so "googlesearch" gives
     * true. A null id throws NullPointerException at toUpperCase.
     */
    public static boolean isRegistered(String id){
	    id = id.toUpperCase(Locale.ROOT);
	    return SCHEMAS.containsKey(id);
    }
    
    /**
     * Never returns null: an unknown id yields an instance with an empty script table, so callers
     * that must tell the two cases apart should call isRegistered. A null id throws
     * NullPointerException at toUpperCase.
     */
    public static RsdSchema load(String id) throws ParseException {
	    id = id.toUpperCase(Locale.ROOT);
        RsdSchema schema = new RsdSchema();
        if (SCHEMAS.containsKey(id)) {
            // Assigns the registered table itself, so every instance loaded for the same id reads
            // the same Hashtable.
            schema.m_Scripts = SCHEMAS.get(id);
        }
        return schema;
    }
}
