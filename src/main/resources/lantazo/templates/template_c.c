<#-- DSM v1 code: each initializer writes every DSM register with its value. -->
#include <xc.h>
#include "${name?lower_case}.h"

<#list initializers as init>
<#if init.comment?has_content>
/* ${init.comment} */
</#if>
void ${name}_${init.name}(void)
{
<#list init.registers as register>
    ${register.name} = ${register.value?c};
</#list>
}

</#list>
