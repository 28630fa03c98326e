<?xml version="1.0" encoding="utf-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html" encoding="utf-8"/>
<xsl:template match="/">
<html><head><title>病人信息</title><style>table{border-collapse:collapse;width:100%}th,td{border:1px solid #ccc;padding:4px;text-align:left}th{background:#eee;white-space:nowrap}</style></head>
<body><xsl:for-each select="//patient"><table>
<xsl:apply-templates select="住院号"/>
<xsl:apply-templates select="姓名"/>
<xsl:apply-templates select="年龄"/>
<xsl:apply-templates select="缴费方式"/>
<xsl:apply-templates select="性别"/>
<xsl:apply-templates select="民族"/>
<xsl:apply-templates select="证件号"/>
<xsl:apply-templates select="电话"/>
<xsl:apply-templates select="联系人"/>
<xsl:apply-templates select="地址"/>
<xsl:apply-templates select="联系人电话"/>
<xsl:apply-templates select="入院时间"/>
<xsl:apply-templates select="住院医生"/>
<xsl:apply-templates select="主治医生"/>
<xsl:apply-templates select="住院天数"/>
<xsl:apply-templates select="住院科室"/>
<xsl:apply-templates select="责任护士"/>
<xsl:apply-templates select="病情级别"/>
<xsl:apply-templates select="门诊诊断"/>
<xsl:apply-templates select="入院诊断"/>
<xsl:apply-templates select="预交费用"/>
<xsl:apply-templates select="预结费用"/>
<xsl:apply-templates select="总共费用"/>
<xsl:apply-templates select="费用余额"/>
<xsl:apply-templates select="床号"/>
<xsl:apply-templates select="婚姻"/>
<xsl:apply-templates select="SYNC_TIME"/>
</table></xsl:for-each></body></html>
</xsl:template>
<xsl:template match="patient/*">
<tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr>
</xsl:template>
<xsl:template match="SYNC_TIME" priority="1">
<tr><th>同步时间</th><td><xsl:value-of select="."/></td></tr>
</xsl:template>
</xsl:stylesheet>
