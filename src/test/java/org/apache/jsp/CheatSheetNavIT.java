/*
 * Integration tests that fetch cheatSheetNav.jsp over HTTP from a server on the port given by the
 * it.port system property, and check the returned HTML by substring. get builds the request, sends
 * an optional Accept-Language header and the saved session cookie, and returns the whole body.
 * sheet passes get the URI of a sheet under the "lang" folder. The cookie is instance state, and
 * JUnit 4 creates a new instance for each test method, so each test starts without a session.
 */
package org.apache.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;

// Requests the navigation page from the app that `mvn verify` starts, with the sheets in src/test/webapp.
public class CheatSheetNavIT {

  /**
   * Leading slash is kept in request URIs; the parent-link check strips it with substring(1).
   */
  private static final String SHEETS = "/com.ibm.ws.console.guidedactivity/cheatsheets/nl/";

  private String cookie; // this test's session

  private String get(String query, String language) throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + System.getProperty("it.port")
        + "/cheatSheetNav.jsp?" + query).openConnection();
    // A null language sends no header, leaving the locale to the server's default.
    if (language != null) c.setRequestProperty("Accept-Language", language);
    if (cookie != null) c.setRequestProperty("Cookie", cookie);
    // ISO-8859-1 maps every byte to one char, so any body decodes without error.
    try (Scanner in = new Scanner(c.getInputStream(), "ISO-8859-1")) {
      // Keeps only the name=value pair before the first ';' so later requests in this test reuse
      // the same session.
      if (c.getHeaderField("Set-Cookie") != null) cookie = c.getHeaderField("Set-Cookie").split(";")[0];
      // The "\A" delimiter never matches past the start, so next() returns the entire body as one
      // token.
      return in.useDelimiter("\\A").next();
    }
  }

  private String sheet(String name, String language) throws IOException {
    return get("cheatSheetURI=" + SHEETS + "lang/" + name, language);
  }

  @Test
  public void rendersEachStepWithItsButtons() throws IOException {
    String page = sheet("steps.xml", null);
    assertTrue(page.contains("<h5>Steps</h5>"));
    // Splitting on "<table " gives the text before the first table plus one piece per step: intro
    // and two steps make four.
    String[] sections = page.split("<table ");
    assertEquals(4, sections.length);
    assertTrue(sections[1].contains("> Introduction</span>") && sections[1].contains("About the steps"));
    assertTrue(sections[1].contains("javascript:nextStep(0)") && sections[1].contains("start_cheatsheet.gif"));
    assertTrue(sections[2].contains(">Create</span>") && sections[2].contains("Create a thing"));
    assertTrue(sections[2].contains("javascript:loadContent('task.html')\" onclick=\"loadIFrames('content','help.html')\""));
    assertTrue(sections[2].contains("javascript:nextStep(1)"));
    assertTrue(sections[3].contains(">Check</span>") && sections[3].contains("Check the thing"));
    assertTrue(sections[3].contains("javascript:finishedCheatSheet(2)"));
    assertFalse(sections[1].contains("loadContent") || sections[3].contains("loadContent"));
    assertTrue(sections[1].contains("section0HelpImg") && sections[2].contains("section1HelpImg"));
    assertFalse(sections[3].contains("HelpImg"));
    // The script must list these calls in exactly this order, ending with section0, the step that
    // is opened when not returning.
    assertTrue(page.contains("<script>\nshowHideStep('section0')\nshowHideStep('section2')\n"
        + "showHideStep('section1')\nshowHideStep('section0')\n</script>"));
  }

  @Test
  public void picksTheSheetInTheBrowsersLanguageOrEnglish() throws IOException {
    assertTrue(sheet("steps.xml", "de-DE,de;q=0.9").contains("<h5>Schritte</h5>"));
    assertTrue(sheet("steps.xml", "pt-BR").contains("<h5>Passos</h5>"));
    String fallback = sheet("steps.xml", "fr");
    assertTrue(fallback.contains("<h5>Steps</h5>"));
    // For the fallback, the "lang" segment is resolved to the "en" folder in content paths.
    assertTrue(fallback.contains("var tempString1 = \"" + SHEETS + "en/intro.html\""));
    assertTrue(sheet("steps.xml", null).contains("<h5>Steps</h5>"));
    // No file exists in any language for none.xml, so an error text is rendered instead.
    assertTrue(sheet("none.xml", "de").contains("Error: No cheat sheet files exist"));
  }

  @Test
  public void labelsComeFromTheBundleAndLangFollowsTheBrowser() throws IOException {
    String page = sheet("steps.xml", "fr");
    assertTrue(page.contains("<html lang=\"fr\">"));
    for (String label : new String[] {"> Introduction<", "> Start<", "> Next<", "> Finish<", "> Perform this task<",
        "ALT=\"Open help\""})
      assertTrue(label, page.contains(label));
    assertTrue(sheet("steps.xml", "de").contains("<html lang=\"de\">"));
  }

  @Test
  public void childSheetLeadsBackToItsParent() throws IOException {
    assertFalse(sheet("steps.xml", null).contains("Return to parent"));
    String child = get("child=true&fromStep=1&cheatSheetURI=" + SHEETS + "lang/child.xml", null);
    // Expected parent link: fromStep is carried over and the sheet URI points at the English
    // steps.xml.
    String parent = "/secure/console.jsp?returning=true&fromStep=1&cheatSheetURI=" + SHEETS.substring(1) + "en/steps.xml/\">";
    assertTrue(child.contains(parent + "&lt; Return to parent</A>"));
    assertTrue(child.contains(parent + "<img src=\"/com.ibm.ws.console.guidedactivity/images/skip_task.gif\" border=0 alt=\"Finish\""));
    // Without fromStep the child page shows no parent link.
    assertFalse(get("child=true&cheatSheetURI=" + SHEETS + "lang/steps.xml", null).contains("Return to parent"));
  }

  @Test
  public void returningOpensTheStepItCameFrom() throws IOException {
    String steps = "&cheatSheetURI=" + SHEETS + "lang/steps.xml";
    assertTrue(get("returning=true&fromStep=2" + steps, null).contains("showHideStep('section2')\n</script>"));
    // Without returning=true, fromStep is ignored and the first step opens.
    assertTrue(get("fromStep=2" + steps, null).contains("showHideStep('section0')\n</script>"));
    // A markup-bearing fromStep must come back HTML-escaped inside the script call.
    assertTrue(get("returning=true&fromStep=%3Cb%3E" + steps, null).contains("showHideStep('section&lt;b&gt;')"));
  }
}
