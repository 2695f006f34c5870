<#-- DSM v1 header: one function per initializer. -->
#ifndef ${name}_H
#define ${name}_H

<#list initializers as init>
<#if init.comment?has_content>
/* ${init.comment} */
</#if>
void ${name}_${init.name}(void);

</#list>
#endif
