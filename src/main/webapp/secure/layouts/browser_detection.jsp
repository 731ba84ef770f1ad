<script>var isDom = document.getElementById ? true : false;</script>
