// Stand-in for the original server's JSP page base class, which no registry serves:
// it hands on to Jasper's base class, whose service() calls the page's _jspService.
package com.ibm.ws.webcontainer.jsp.runtime;

public abstract class HttpJspBase extends org.apache.jasper.runtime.HttpJspBase {
}
