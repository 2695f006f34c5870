// Stand-in for the configurator host: a combo box model listing a setting's option aliases.
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Setting;

import javax.swing.DefaultComboBoxModel;

public class SettingComboBoxModel extends DefaultComboBoxModel<String>
{
    public SettingComboBoxModel(Setting setting)
    {
        super(setting.getOptions().toArray(new String[0]));
    }
}
