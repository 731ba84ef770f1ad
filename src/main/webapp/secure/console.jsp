<%-- The page users open with the cheat sheet's parameters: the frame "detail" holds the
     navigation and its panes, where the navigation's scripts look for them. --%>
<html>
<frameset rows="*">
  <frame name="detail" src="detail.jsp?<%= String.valueOf(request.getQueryString()).replace("\"", "%22") %>">
</frameset>
</html>
