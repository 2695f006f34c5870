// Stand-in for the configurator host: receives peripheral module changes.
package com.microchip.mplab.modules.pcg.core.events;

import java.util.EventListener;

public interface ModuleEventListener extends EventListener
{
    void moduleChanged(ModuleEvent me);
}
