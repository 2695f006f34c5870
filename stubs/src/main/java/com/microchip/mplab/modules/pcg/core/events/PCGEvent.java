// Stand-in for the configurator host: a change of the project (a pin or a peripheral taken or freed).
package com.microchip.mplab.modules.pcg.core.events;

import java.util.EventObject;

public class PCGEvent extends EventObject
{
    public PCGEvent(Object source)
    {
        super(source);
    }
}
