<%-- The cheat sheet navigation beside the panes ("details") that it loads pages into. --%>
<html>
<frameset cols="30%,*">
  <frame name="navigation" src="../cheatSheetNav.jsp?<%= String.valueOf(request.getQueryString()).replace("\"", "%22") %>">
  <frame name="details" src="details.html">
</frameset>
</html>
