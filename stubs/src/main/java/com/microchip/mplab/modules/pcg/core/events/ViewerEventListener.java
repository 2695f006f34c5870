// Stand-in for the configurator host: receives a settings panel's changes.
package com.microchip.mplab.modules.pcg.core.events;

import java.util.EventListener;

public interface ViewerEventListener extends EventListener
{
    void viewerChanged(ViewerEvent ve);
}
