/*
 * Renders the navigation pane for a guided cheat sheet as an HTML page. It picks a language from
 * the Accept-Language header and turns the cheatSheetURI parameter into a localized path, retrying
 * once with English. It keeps a session list of visited cheat sheets so nested sheets can link
 * back to their parent. It then parses the cheat sheet XML and writes one collapsible step per
 * top-level element, plus client-side script that toggles steps by element ids. Tag handlers are
 * pushed on a stack and released in order, and any handler still on the stack is released in the
 * finally block.
 */
package org.apache.jsp;

import com.ibm.ws.console.taglib.common.DetectLocaleTag;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.jasper.runtime.JspException;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.regexp.RE;
import org.apache.struts.taglib.html.HtmlTag;
import org.apache.struts.util.MessageResources;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The container calls _jspService once per request; the instance fields here are shared by all
 * requests.
 */
public class _cheatSheetNav extends HttpJspBase {


  /**
   * One-time init flag, read once outside and again inside synchronized(this) so _jspx_init runs a
   * single time.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  // Tells whether a file lies inside the given base folder
  private static boolean isWithinFolder(File base, File target) throws IOException {
    String basePath = base.getCanonicalPath();
    String targetPath = target.getCanonicalPath();
    // Adding the separator keeps sibling folders with a shared prefix out: base /srv/app and
    // target /srv/app2/x give prefix /srv/app/, so the result is false. Canonical paths resolve ..
    // segments first, so /srv/app/../etc/x is compared as /srv/etc/x.
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    return targetPath.equals(basePath) || targetPath.startsWith(prefix);
  }

  // Escapes a value for output inside HTML markup or a quoted script string
  private static String escapeHtml(Object value) {
    String text = String.valueOf(value);
    // & is replaced first so the entities added by the later replacements are not escaped again; a
    // null value becomes the text "null" through String.valueOf.
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&#39;");
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    JspWriter out = null;
    Object page = this;

    Stack _jspx_tagHandlers = new Stack();


    try {
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // The page is always sent as ISO-8859-1 whatever locale is chosen below.
      response.setContentType("text/html;charset=ISO-8859-1");
      pageContext = _jspxFactory.getPageContext(this, request, response,
                    			"", true, 8192, true);
      ServletContext application = pageContext.getServletContext();
      HttpSession session = pageContext.getSession();
      out = pageContext.getOut();
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n\n");
      out.write("\n\n\n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n");
      DetectLocaleTag _jspx_th_DetectLocaleTag_0 = new DetectLocaleTag();
      _jspx_th_DetectLocaleTag_0.setPageContext(pageContext);
      _jspx_th_DetectLocaleTag_0.setParent(null);
      _jspx_tagHandlers.push(_jspx_th_DetectLocaleTag_0);
      // The DetectLocaleTag handler runs before any language logic; if its end tag asks to skip
      // the page, the finally block still releases it.
      int _jspx_eval_DetectLocaleTag_0 = _jspx_th_DetectLocaleTag_0.doStartTag();
      if (_jspx_th_DetectLocaleTag_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      ((Tag) _jspx_tagHandlers.pop()).release();
      out.write("\n");

			// An empty locale_lang means no supported language was matched; it is replaced by en
			// below.
			String locale_lang = "";

			// zh-tw is listed before zh so a header of zh-tw matches it exactly instead of falling
			// to the zh prefix test.
			String[] languages = {"en","de","es","fr","it","ja","ko","pt-br","zh-tw","zh"};
      
      		// Only the first entry of the header is used and its q weight is ignored, e.g.
      		// de-de;q=0.8,en yields de-de, which matches de by prefix in the loop below.
      		String http_language = request.getHeader("ACCEPT-LANGUAGE") == null ? "en" : request.getHeader("ACCEPT-LANGUAGE").toLowerCase();
			String[] listedLanguages = (new RE(",")).split(http_language);
			
			http_language = listedLanguages[0];
			int loc = http_language.indexOf(";q=");
			if (loc>-1)
				http_language = http_language.substring(0,loc).trim();
			
			// Takes the first listed language equal to or prefixing the header value: zh-cn fails
			// zh-tw and matches zh, while a bare pt matches nothing and ends as en.
			for (int i =0; i<languages.length;i++)
			{
			  if (http_language.equals(languages[i])) {
	          locale_lang  = languages[i];
	          break;
			  }
	          else if (http_language.startsWith(languages[i])) {
	          locale_lang  = languages[i];
	          break;
	          }

            } //end for loop

			// The two region variants are converted to the underscore form used in folder names,
			// e.g. pt-br becomes pt_BR.
			if(locale_lang.equals("pt-br")) locale_lang = "pt_BR";
			else
			if(locale_lang.equals("zh-tw")) locale_lang = "zh_TW";
			else			
			if(locale_lang.equals("")) locale_lang = "en";		
			
		

      out.write("\n\n");
      HtmlTag _jspx_th_html_html_0 = new HtmlTag();
      _jspx_th_html_html_0.setPageContext(pageContext);
      _jspx_th_html_html_0.setParent(null);
      _jspx_th_html_html_0.setLocale(true);
      _jspx_tagHandlers.push(_jspx_th_html_html_0);
      int _jspx_eval_html_html_0 = _jspx_th_html_html_0.doStartTag();
      if (_jspx_eval_html_html_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n<head>\n\n");
          JspRuntimeLibrary.include(request, response,
          				new StringBuffer()
          				.append("/secure/layouts/browser_detection.jsp")
          				.append("").toString(), out,true);
          if ("true".equals(request.getAttribute("javax.servlet.forward.seen")))
          return; 
          out.write("\n\n<script language=\"JavaScript\"\n\tsrc=\"");
          out.print(request.getContextPath());
          // Each step's ids share one stem: sectionN marks the text cell, sectionNImg the arrow,
          // sectionNBody the tbody and sectionNPar the title cell. showHideStep decides the
          // direction from whether the arrow image src contains collapsed.
          out.write("/scripts/menu_functions.js\"></script>\n<script>// Added because Mozilla wants to use the TBODY and table-row-group to show/hide table rows\n\nif (isDom) {\n    showIt = \"table-row-group\";\n} else {\n    showIt = \"inline\";\n}\n\nvar isInNewWin;\n\n</script>\n<STYLE>\n.cheatSheetEven {\n\tfont-size: 70%;\n\tfont-family: Verdana, sans-serif;\n\tbackground-color: #E2E2E2;\n}\n\n.cheatSheetOdd {\n\tfont-size: 70%;\n\tfont-family: Verdana, sans-serif;\n\tbackground-color: #FFFFFF;\n}\n\n.cheatSheetExpanded {\n\tfont-size: 70%;\n\tfont-family: Verdana, sans-serif;\n\tbackground-color: #666666;\n\tfont-weight: bold\n}\n\n.cheatSheetEvenText {\n\tfont-size: 70%;\n\tfont-family: Verdana, sans-serif;\n\tbackground-color: #E2E2E2;\n}\n\n.cheatSheetOddText {\n\tfont-size: 70%;\n\tfont-family: Verdana, sans-serif;\n\tbackground-color: #FFFFFF;\n}\n\nDL {\n\tmargin: .5em;\n\tfont-size: 95%;\n\tlist-style-position: outside;\n\tcolor: black\n}\n\nDL LI {\n\tmargin-left: 2em;\n}\n</STYLE>\n\n<SCRIPT>\n//var openSteps = \"\";\n\nfunction showHideStep(objectId) {\n    if (document.getElementById(objectId+\"Img\") != null) {\n        if (document.getElementById(objectId+\"Img\").src.indexOf(\"collapsed\") > -1) {\n        \n            document.getElementById(objectId+\"Body\").style.display = showIt;\n            if (document.getElementById(objectId+\"Img\")) {\n                document.getElementById(objectId+\"Img\").src = \"");
          out.print(request.getContextPath());
          out.write("/images/arrow_expanded.gif\";\n            }\n            state = \"inline\";\n            document.getElementById(objectId+\"Par\").style.fontWeight = \"bold\";\n            \n            document.getElementById(objectId+\"Par\").style.backgroundColor = \"#d1d9e8\";\n            document.getElementById(objectId).style.backgroundColor = \"#d1d9e8\";\n        } else {\n\n            document.getElementById(objectId+\"Body\").style.display = \"none\";\n            if (document.getElementById(objectId+\"Img\")) {\n                document.getElementById(objectId+\"Img\").src = \"");
          out.print(request.getContextPath());
          // nextStep collapses the current step and always leaves the next one expanded: if its
          // arrow already shows expanded it is toggled closed and then open again, otherwise it is
          // toggled open once.
          out.write("/images/arrow_collapsed.gif\";\n            }\n            state = \"none\";\n            document.getElementById(objectId+\"Par\").style.fontWeight = \"normal\";\n            document.getElementById(objectId+\"Par\").style.backgroundColor = \"\";\n            document.getElementById(objectId).style.backgroundColor = \"\";\n        }  \n    }\n}\nfunction nextStep(Num) {\n    showHideStep(\"section\"+Num);\n    if (document.getElementById(\"section\"+(Num+1)) != null) {\n        if (document.getElementById(\"section\"+(Num+1)+\"Img\").src.indexOf(\"expanded\") > -1) {\n            showHideStep(\"section\"+(Num+1));\n        }\n        showHideStep(\"section\"+(Num+1));\n    }\n}\n\nfunction finishedCheatSheet(Num) {\n    showHideStep(\"section\"+Num);\n    showHideStep('section0');\n}\n\n\nfunction loadIFrames(descI,pageI) {\n    if (descI == \"none\") {\n        top.detail.details.document.getElementById(\"csExtendedDescription\").height = \"0%\";\n        top.detail.details.csExtendedDescription.location= \"\";\n    } else {\n\t\tif (isInNewWin){\n\t\t\ttop.details.document.getElementById(\"csExtendedDescription\").height = \"100%\";\n\t      \ttop.details.csExtendedDescription.location= \"");
          out.print(request.getContextPath());
          out.write("/\"+pageI;                \n\t\t}\n\t\telse\n\t\t{   \n\t\t\ttop.detail.details.document.getElementById(\"csExtendedDescription\").height = \"25%\";\n\t      \ttop.detail.details.csExtendedDescription.location= \"");
          out.print(request.getContextPath());
          out.write("/\"+pageI;\n            \ttop.detail.details.document.body.style.overflow='hidden';\n\t\t\ttop.detail.details.document.body.scroll.width = \"100%\";                \n\t\t}\n    }    \n}\n\nfunction loadContent(actionClass){\n    \tif (isInNewWin){\n\t\t   top.window.opener.top.detail.location=\"");
          out.print(request.getContextPath());
          out.write("/\"+actionClass;\n\n\t}\n\telse{\n\t          top.detail.details.document.getElementById(\"csContent\").height = \"95%\";\n\t    \t    top.detail.details.csContent.location=\"");
          out.print(request.getContextPath());
          // setContext treats a top window with exactly two frames as a page opened in a separate
          // window, which changes the frame paths that loadIFrames and loadContent write to.
          out.write("/\"+actionClass;\n\n\t}\n\twindow.focus();\n\n}\n\n// we use this function to check to whether we are in the original window or if the user\n// had done a right click and open in new window\n\nfunction setContext()\n{\t\n\n\tif (top.frames.length == 2) {\n\t\tisInNewWin = true;\n\t} else {\n\t\tisInNewWin = false;\n\t}\n\t\n}\n\nsetContext();\n\n</SCRIPT>\n\n</head>\n\n<body CLASS=\"navtree\">\n\n");
          ServletContext _servletContext = this.getServletContext();
          // Labels come from the Struts MessageResources in application scope and are looked up
          // with request.getLocale(), not with the locale_lang chosen above.
          MessageResources messages = 
          (MessageResources) application.getAttribute("org.apache.struts.action.MESSAGE");
          String messagePerform = messages.getMessage(request.getLocale(), "cheatsheets.perform");
          String messageNext = messages.getMessage(request.getLocale(), "cheatsheets.next");
          String messageStart = messages.getMessage(request.getLocale(), "cheatsheets.start");
          String messageFinish = messages.getMessage(request.getLocale(), "cheatsheets.finish");
          String messageReturnToParent = messages.getMessage(request.getLocale(), "cheatsheets.desc.returnCS");
          String messageIntro = messages.getMessage(request.getLocale(), "cheatsheets.intro");
          String messageHelp = messages.getMessage(request.getLocale(), "cheatsheets.openhelp");
          
          String localizedCheatSheet = null;
          boolean done = false;
          int sectionNum = 0;
          String cheatSheetURI = null;
          String cspath = null;
          File folder = null;
          
          boolean fallback = false;
          
          // Runs at most twice: the first pass uses the detected language; a missing path or an
          // empty or unreadable parent folder sets fallback, and the second pass uses en and
          // either finishes or prints an error and breaks.
          while (!done)
          {
          	localizedCheatSheet = "";
          	// A missing cheatSheetURI parameter makes the StringTokenizer constructor throw
          	// NullPointerException, which reaches the outer catch.
          	cheatSheetURI = request.getParameter("cheatSheetURI");
			
          	StringTokenizer st = new StringTokenizer(cheatSheetURI,"/");
          	String testString;
          	while (st.hasMoreElements()){
          		testString = st.nextToken();
          		// Each lang segment, in any case, is replaced; the rebuilt path drops the leading
          		// slash and ends with one, e.g. /cs/nl/lang/a.xml with de becomes cs/nl/de/a.xml/.
          		if (testString.equalsIgnoreCase("lang")){
          			if (fallback)
	          			testString = "en";
          			else
          				testString = locale_lang;
          		}
          		localizedCheatSheet = localizedCheatSheet+testString+"/";	
          	}
          	if (! localizedCheatSheet.equals(""))
          		cheatSheetURI = localizedCheatSheet;
          	cspath = _servletContext.getRealPath(cheatSheetURI);
          	
          	folder = new File(cspath);
          	
          	if (!folder.exists())
          	{
          		if (fallback) {
          			out.println("Error: No cheat sheet files exist ");
          			break;
          		}
          		fallback = true;
          	}
          	else{
          		// The test checks the folder holding the cheat sheet, not the file itself: at
          		// least one entry in that folder ends the loop.
          		folder=folder.getParentFile();
          		if (folder ==null) {
          			out.println("Error: No cheat sheet files exist ");
          			break;
          		}
          		File [] files = folder.listFiles();
          		if (files !=null ){
          			if (files.length >= 1)
          				done = true;
          			else if (!done && fallback) {
          				out.println("Error: No cheat sheet files exist ");
          				break;
          			}
          			else
          				fallback = true;	
          		}
             	else if (!fallback){
          			fallback = true;
          		}else {
          			out.println("Error: No cheat sheet files exist ");
          			break;
          		}
          	}
          
          }//end while this is for going to fallback loading cheatsheets in English
          // A non-empty child parameter continues the current history; otherwise the history is
          // cleared and a new one begins with this sheet.
          String child = request.getParameter("child");
          String introHTML = "";
          
          List visitedCheatSheets = null;
          if((child != null) && !child.equals("")){
         	visitedCheatSheets = (ArrayList)session.getAttribute("cheatSheetHistory");
          }
          else
         	session.removeAttribute("cheatSheetHistory");
          
          if (visitedCheatSheets == null)
         	visitedCheatSheets = new ArrayList();
         	
          int listSize = visitedCheatSheets.size();
          // Returning to the second-to-last entry pops the last one, e.g. [A,B] with A gives [A];
          // repeating the last entry leaves the list unchanged; any other URI is appended, e.g.
          // [A] with C gives [A,C].
          if (listSize > 1 && cheatSheetURI.equals(visitedCheatSheets.get(listSize-2))){
          	visitedCheatSheets.remove(listSize-1);
          } else if (listSize > 0 && cheatSheetURI.equals(visitedCheatSheets.get(listSize-1) )){
          
          } else {
          visitedCheatSheets.add(cheatSheetURI);
          }
          
          // Stores the list even when it was just created, so the next child request finds it.
          session.setAttribute("cheatSheetHistory",visitedCheatSheets);  
          listSize = visitedCheatSheets.size();
          
          
          // With a parent in the history a back link is shown; returning=true and fromStep let the
          // reloaded parent reopen the step the user left.
          if (listSize > 1) {
          	 out.println("<P style=\"font-family:Verdana,sans-serif\"><A target=\"_top\" HREF=\"" + request.getContextPath()
          	+ "/secure/console.jsp?returning=true&fromStep=" + escapeHtml(request.getParameter("fromStep")) + "&cheatSheetURI=" + escapeHtml(visitedCheatSheets.get(listSize-2))
          	+ "\">&lt;" + messageReturnToParent+"</A></P>");
          }     
          
          out.write("\n\n");

				try {

					// Instantiate a DocumentBuilderFactory.
					DocumentBuilderFactory dfactory = DocumentBuilderFactory
							.newInstance();
					// External general and parameter entities are turned off so parsing does not
					// load outside entity content.
					dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

					// Use the factory to create a DocumentBuilder
					javax.xml.parsers.DocumentBuilder parser = dfactory
							.newDocumentBuilder();

					// Get the document's root XML node
					File toParse = new File(cspath);
					// When the container has no real path for the root, the folder check is
					// skipped; a path outside the root raises IOException, caught below, and no
					// steps are written.
					String appRoot = _servletContext.getRealPath("/");
					if (appRoot != null && !isWithinFolder(new File(appRoot), toParse))
						throw new IOException("Cheat sheet file is outside the application: " + cheatSheetURI);
					
					org.w3c.dom.Document doc = parser.parse(toParse);
					Element topic = doc.getDocumentElement();

					// Display Cheat Sheet title from cheat sheet XML
					String tableTitle = topic.getAttribute("title");
					String rowClass = "class='cheatSheetEven'";
					String textRowClass = "class='cheatSheetEvenText'";
					
					
					out.println("<h5>" + tableTitle + "</h5>");
					
					// getElementsByTagName counts item elements at every depth, while the loop
					// below numbers only direct children of the root.
					NodeList itemList = topic.getElementsByTagName("item");
					
					int sectionCount = 0;
					if (itemList != null)
						sectionCount = itemList.getLength();
					// Move through each node of the XML tree
					Node sectionNode;
					// Each direct child element is one section numbered from 0; text nodes are
					// skipped and other node types such as comments fail the element test.
					for (sectionNode = topic.getFirstChild(); sectionNode != null; sectionNode = sectionNode
							.getNextSibling()) {
						if (sectionNode.getNodeType() == Node.TEXT_NODE)
							continue;

						if ((sectionNode.getNodeType() == Node.ELEMENT_NODE)) {
							Element e = (Element) sectionNode;

							// Row styles alternate by section parity: sections 0 and 2 are grey, 1
							// and 3 white.
							if (sectionNum % 2 == 0) {
								rowClass = "class='cheatSheetEven'";
								textRowClass = "class='cheatSheetEvenText'";
							} else {
								rowClass = "class='cheatSheetOdd'";
								textRowClass = "class='cheatSheetOddText'";

							}
							out.println("<table border=\"0\" width=\"100%\" cellpadding=\"3\" cellspacing=\"0\" style=\"margin-bottom:.25em\">");
							out.println("<tr><td "+rowClass+"  id='section"+sectionNum+"Par'>");
							
							// Every arrow starts as expanded with its body shown; the script at
							// the end collapses them by toggling.
							out.println("<img onclick=\"showHideStep('section"+sectionNum+"')\" id='section"+sectionNum+"Img' src=\""+request.getContextPath()+"/images/arrow_expanded.gif\" border=\"0\" ALT=\"\" ALIGN=\"left\">"); 
							
							
							String sectionTitle = e.getAttribute("title");
							
							String hrefValue = e.getAttribute("href");
							

							// A section with a blank title is shown as the introduction; its href
							// becomes introHTML, built under nl/en when falling back and under
							// nl/<locale> otherwise.
							if (sectionTitle.trim().equals("")){
								out.println("<span style=\"margin-right:.5em\"> "+messageIntro+"</span>");
								if (! hrefValue.trim().equals("")){
									if (fallback)
										introHTML = request.getContextPath()+"/com.ibm.ws.console.guidedactivity/cheatsheets/nl/en/"+hrefValue;
									else
										introHTML = request.getContextPath()+"/com.ibm.ws.console.guidedactivity/cheatsheets/nl/"+locale_lang+"/"+hrefValue;
								}
							}
							else
							out.println("<span style=\"margin-right:.5em\">"+sectionTitle.trim()+"</span>");
							
							// create image for launching contextual information
							String descURL = "";

							String descSection = "";
							// descSection is added to the perform link so clicking it also loads
							// the step's href into the description frame, or shrinks that frame
							// when there is no href.
							if (! hrefValue.trim().equals("")){
								descSection = " onclick=\"loadIFrames('content','"+hrefValue+"')\" onkeypress=\"loadIFrames('content','"+hrefValue+"')\" ";
								
								out.println("<NOSCRIPT><a href=\""+request.getContextPath()+"/"+hrefValue+"\" target=\"csExtendedDescription\">");
								out.println("<img id='section"+sectionNum+"HelpImg' src=\""+request.getContextPath()+"/com.ibm.ws.console.guidedactivity/images/linkto_help.gif\" border=\"0\" style=\"float:right;margin-top:-1em\" ALT=\""+messageHelp+"\" ALIGN=\"right\"></a></NOSCRIPT>");
							}
							else
								descSection = " onclick=\"loadIFrames('none','"+hrefValue+"')\" onkeypress=\"loadIFrames('none','"+hrefValue+"')\" ";
							
							out.println("</td></tr>"); 

							// classAction is read from an action element and used when a
							// description element follows, so an action placed after the
							// description gets no perform link.
							if (sectionNode.hasChildNodes()) {
								Node actionNode = null;
								String classAction = null;
								Node grandchild;
								

								for (grandchild = sectionNode.getFirstChild(); grandchild != null; grandchild = grandchild
										.getNextSibling()) {

									if (grandchild.getNodeType() == Node.ELEMENT_NODE) {

										actionNode = grandchild;
										if (actionNode.getNodeName().equals(
												"action")) {
											Element nodeElement = (Element) actionNode;
											classAction = nodeElement
													.getAttribute("class");
										} else

										if (actionNode.getNodeName().equals(
												"description")) {

											// The tbody and cell ids built here are the Body and
											// plain section ids that showHideStep toggles.
											out.println("<tbody id='section"+sectionNum+"Body'><tr>");
											out.println("<td "+textRowClass+" style=\"padding-left:2.5em\" id='section"+sectionNum+"'>"+ actionNode.getFirstChild()
													.getNodeValue().trim()+"<br><br>");
											
											if (classAction!=null && ! classAction.equals("")){
											out.println("<a href=\"javascript:loadContent('"+classAction+"')\""+descSection+"><img src=\""+request.getContextPath()+"/com.ibm.ws.console.guidedactivity/images/start_task.gif\" border=0 alt=\""+messagePerform+"\" align=\"absmiddle\"> "+messagePerform+"</a>&nbsp;");
											}
											
											// Section 0 gets Start, the section whose index equals
											// the item count gets Finish, others get Next; e.g. an
											// intro element plus three items gives sections 0 to 3
											// and Finish on section 3.
											if (sectionNum == 0)
												out.println("<a href=\"javascript:nextStep("+sectionNum+")\" ><img src=\""+request.getContextPath()+"/com.ibm.ws.console.guidedactivity/images/start_cheatsheet.gif\" border=0 alt=\""+messageStart+"\" align=\"left\"> "+messageStart+"</a>&nbsp;");
											else
											if (sectionNum == sectionCount)
											{
												// A nested cheat sheet finishes by returning to its
												// parent in the history; a top-level one runs
												// finishedCheatSheet, which collapses this step and
												// toggles section0.
												if (listSize > 1) {

													out.println("<a target=\"_top\" HREF=\""+request.getContextPath()
								          					+"/secure/console.jsp?returning=true&fromStep="+escapeHtml(request.getParameter("fromStep"))
								          					+"&cheatSheetURI="+ escapeHtml(visitedCheatSheets.get(listSize-2))+"\"><img src=\""+request.getContextPath()+"/com.ibm.ws.console.guidedactivity/images/skip_task.gif\" border=0 alt=\""+messageFinish+"\" align=\"absmiddle\"> "+messageFinish+"</a>&nbsp;");
												}     
												else{
													out.println("<a href=\"javascript:finishedCheatSheet("+sectionNum+")\" ><img src=\""+request.getContextPath()+"/com.ibm.ws.console.guidedactivity/images/skip_task.gif\" border=0 alt=\""+messageFinish+"\" align=\"absmiddle\"> "+messageFinish+"</a>&nbsp;");
											
												}
											}
											else
												out.println("<a href=\"javascript:nextStep("+sectionNum+")\" ><img src=\""+request.getContextPath()+"/com.ibm.ws.console.guidedactivity/images/skip_task.gif\" border=0 alt=\""+messageNext+"\" align=\"absmiddle\"> "+messageNext+"</a>&nbsp;");
												
											
											out.println("<br/></td></tr></tbody></table>"); 
										}

									}
								}// end for loop to get the children of the
								 // section element
							}
							
							// Counts only element children, so the ids and the Start and Finish
							// tests follow element order.
							sectionNum++;
							
						} // end if statement to check if element is a step
							// element
					} // end for loop
					
					out.println("<script>");
					
					// Every step starts expanded, so section0 and then sectionNum-1 down to 1 are
					// toggled closed; one further toggle opens a single step. E.g. three sections
					// returning from step 2 toggle 0, 2, 1 closed and then 2 open.
					out.println("showHideStep('section0')");
					for (int i=sectionNum-1;i>0;i--){
						out.println("showHideStep('section"+i+"')");
					}
					
					// Only a request that has both fromStep and returning reopens that step; all
					// others reopen section0.
					if (request.getParameter("fromStep") != null){
					
						if (request.getParameter("returning") != null)
							out.println("showHideStep('section"+escapeHtml(request.getParameter("fromStep"))+"')");
						else
							out.println("showHideStep('section0')");
					} 
					
					else {
						out.println("showHideStep('section0')");
					} 
					out.println("</script>");

				} catch (SAXException se) {
					// A SAXException may wrap the real cause; that inner exception is printed when
					// present.
					Exception x = se;
					if (se.getException() != null)
						x = se.getException();
					x.printStackTrace();

				} catch (ParserConfigurationException pce) {
					pce.printStackTrace();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}


				
		  
          // The intro script is written only when an untitled section had an href.
          if (!introHTML.equals("")){
          // loadTheIntro retries every second until the detail frame's description iframe exists,
          // and sets its src only when the current src does not already contain introHTML, so a
          // loaded intro is not reloaded.
          out.write("\n<SCRIPT>\n    function loadTheIntro() {\n\n        setTimeout(\"\",\"1000\");\n        if (top.detail.details.document.getElementById('csExtendedDescription') != null) {\n            // This fix is for mozilla browsers. If the intro panel has already been loaded once,\n\t\t\t// don't reload it. check if introHTML is the same as the panel source, if not load\n\t\t\t// the intro panel, else skip reloading\n\t\t\tvar tempString1 = \"");
          out.print(introHTML);
          out.write("\";\n\t\t\tvar tempString2 = top.detail.details.document.getElementById('csExtendedDescription').src;\n\t\t\tvar pos = tempString2.indexOf(tempString1);\n\t\t\tif (pos==-1){\n    \t            top.detail.details.document.getElementById('csExtendedDescription').src = \"");
          out.print(introHTML);
          out.write("\";\n\t            top.detail.details.document.getElementById('csExtendedDescription').height = \"100%\";\n                  top.detail.details.document.body.style.overflow='hidden';\n\t\t\ttop.detail.details.document.body.scroll.width = \"100%\";\n\t            top.detail.details.document.getElementById('csContent').height = \"0%\";\n\t        }\n        } else {\n            setTimeout(\"loadTheIntro()\",\"1000\");\n        }\n    }\n\n    onload = loadTheIntro;\n</SCRIPT>\n");
          }
          out.write("\n</body>\n");
          // The body is written once unless the html tag handler asks for it again with
          // EVAL_BODY_AGAIN.
          int evalDoAfterBody = _jspx_th_html_html_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_html_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      ((Tag) _jspx_tagHandlers.pop()).release();
      out.write('\n');
    } catch (Throwable t) {
      // Buffered output is cleared so a partial page is not sent ahead of the error handling.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Releases handlers left on the stack by an early return or an exception, in reverse order
      // of their start.
      while (!_jspx_tagHandlers.empty()) {
        ((Tag) _jspx_tagHandlers.pop()).release();
      }
      // The page context is handed back to the factory even when the request failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
