<?xml version="1.0" encoding="utf-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html" encoding="utf-8"/>
<xsl:template match="/">
<html><head><title>术后随访记录</title><style>table{border-collapse:collapse;width:100%}th,td{border:1px solid #ccc;padding:4px;text-align:left}th{background:#eee;white-space:nowrap}</style></head>
<body><h3>术后随访记录</h3><table>
<xsl:for-each select="//*[not(*)]">
<tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr>
</xsl:for-each>
</table></body></html>
</xsl:template>
</xsl:stylesheet>
