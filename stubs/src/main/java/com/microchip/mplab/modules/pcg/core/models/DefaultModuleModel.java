// Stand-in for the configurator host: a mode's initializers and the one selected in its panel.
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;

import java.util.ArrayList;
import java.util.List;

public class DefaultModuleModel implements ModuleConfigurationModel
{
    private final String name;
    private final List<Initializer> initializers = new ArrayList<>();
    private int selected;

    public DefaultModuleModel(String name)
    {
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public List<Initializer> getInitializers()
    {
        return initializers;
    }

    public void addInitializer(Initializer init)
    {
        initializers.add(init);
    }

    public void removeSelectedInitializer()
    {
        initializers.remove(selected);
        selected = Math.max(0, Math.min(selected, initializers.size() - 1));
    }

    public void setSelectedInitializer(int index)
    {
        selected = index;
    }

    public int getSelectedInitializerIndex()
    {
        return selected;
    }

    public Initializer getSelectedInitializer()
    {
        return initializers.get(selected);
    }

    public void setSelectedInitializerName(String name)
    {
        getSelectedInitializer().setName(name);
    }

    public void setSelectedInitializerComment(String comment)
    {
        getSelectedInitializer().setComment(comment);
    }

    public void updateSelectedInitializerByAlias(String alias, String option)
    {
        getSelectedInitializer().setOptionByAlias(alias, option);
    }

    public boolean anyInitializerUsesByAlias(String alias, String option)
    {
        return initializers.stream().anyMatch(init -> option.equals(init.getOptionByAlias(alias)));
    }

    public boolean anyInitializerExceptSelectedUsesByAlias(String alias, String option)
    {
        Initializer selectedInit = getSelectedInitializer();
        return initializers.stream().anyMatch(init -> (init != selectedInit) && option.equals(init.getOptionByAlias(alias)));
    }

    public void cleanUp()
    {
        initializers.clear();
        selected = 0;
    }
}
