package com.ibm.ws.console.taglib.common;

import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.Globals;

// Detects the user's locale: stores the browser's current locale in the session
// as the Struts user locale, so that the page's <html:html locale="true"> follows it.
public class DetectLocaleTag extends TagSupport {

  public int doStartTag() {
    pageContext.getSession().setAttribute(Globals.LOCALE_KEY, pageContext.getRequest().getLocale());
    return SKIP_BODY;
  }
}
