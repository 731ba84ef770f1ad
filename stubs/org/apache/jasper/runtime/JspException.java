// Stand-in for the original server's JSP runtime exception, which no registry serves,
// named in the page's _jspx_init: a plain javax.servlet.jsp.JspException.
package org.apache.jasper.runtime;

public class JspException extends javax.servlet.jsp.JspException {
}
