// Stand-in for the configurator host: the frame around a mode's settings panel, with the
// initializer bar (choose, add, remove, rename and comment initializers) above it.
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ModeContainer extends JPanel
{
    private final JPanel it = new JPanel();
    private final JPanel initializerBar = new JPanel(new FlowLayout(FlowLayout.LEADING));
    private final JComboBox<String> initializerBox = new JComboBox<>();
    private final JTextField nameField = new JTextField(12);
    private final JTextField commentField = new JTextField(20);
    private final List<ViewerEventListener> listeners = new ArrayList<>();
    private List<Initializer> initializers = new ArrayList<>();
    private boolean refreshing;

    public ModeContainer()
    {
        JButton addButton = new JButton("Add");
        JButton removeButton = new JButton("Remove");
        initializerBox.setToolTipText("Initializers");
        nameField.setToolTipText("Initializer name (Enter to apply)");
        commentField.setToolTipText("Initializer comment (Enter to apply)");

        initializerBox.addActionListener(e ->
        {
            if (!refreshing)
            {
                fireViewerEvent("action", "initializerChanged", initializerBox.getSelectedIndex());
            }
        });
        addButton.addActionListener(e -> fireViewerEvent("action", "addInitializer", null));
        removeButton.addActionListener(e ->
        {
            if (initializers.size() > 1)
            {
                fireViewerEvent("action", "removeInit", null);
            }
        });
        nameField.addActionListener(e ->
        {
            fireViewerEvent("action", "initializerNameChanged", nameField.getText());
            setSelectedInitializer(initializerBox.getSelectedIndex());
        });
        commentField.addActionListener(e -> fireViewerEvent("action", "initializerComment", commentField.getText()));

        initializerBar.add(initializerBox);
        initializerBar.add(addButton);
        initializerBar.add(removeButton);
        initializerBar.add(new JLabel("Name:"));
        initializerBar.add(nameField);
        initializerBar.add(new JLabel("Comment:"));
        initializerBar.add(commentField);
    }

    // The panel that a mode's viewer lays out.
    public JPanel getIt()
    {
        return it;
    }

    public void relayout()
    {
        removeAll();
        setLayout(new BorderLayout());
        add(initializerBar, BorderLayout.NORTH);
        add(it, BorderLayout.CENTER);
    }

    public void setInitializers(List<Initializer> initializers)
    {
        this.initializers = initializers;
    }

    // Shows the initializers in the bar with one selected, without firing.
    public void setSelectedInitializer(int index)
    {
        refreshing = true;
        initializerBox.removeAllItems();
        for (Initializer init : initializers)
        {
            initializerBox.addItem(init.getName());
        }
        initializerBox.setSelectedIndex(index);
        nameField.setText(initializers.get(index).getName());
        commentField.setText(initializers.get(index).getComment());
        refreshing = false;
    }

    public void addViewerListener(ViewerEventListener listener)
    {
        listeners.add(listener);
    }

    public void removeViewerListener(ViewerEventListener listener)
    {
        listeners.remove(listener);
    }

    public void fireViewerEvent(String type, String property, Object value)
    {
        ViewerEvent ve = new ViewerEvent(this, type, property, value);
        for (ViewerEventListener listener : new ArrayList<>(listeners))
        {
            listener.viewerChanged(ve);
        }
    }

    protected void cleanUp()
    {
        listeners.clear();
    }
}
