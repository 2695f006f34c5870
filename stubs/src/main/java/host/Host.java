// Stand-in for the configurator host: the example that starts the DSM module on the stand-in device,
// shows its panel with a small pin manager, and generates and saves its configuration.
// Usage: host.Host [saved configuration file]
package host;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import lantazo.Dsmv1DefaultMode;

public final class Host
{
    private static final String[] PIN_FUNCTIONS = {"MDOUT", "MDMIN", "MDCIN1", "MDCIN2"};

    private Host()
    {
    }

    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(() -> start((args.length > 0) ? new File(args[0]) : null));
    }

    private static void start(File saved)
    {
        Dsmv1DefaultMode mode = new Dsmv1DefaultMode(new Module("DSM", Pic16f1827.load()));
        if ((saved != null) && saved.exists())
        {
            try
            {
                mode.reloadConfiguration(new ReloadModuleData(saved));
            }
            catch (IOException e)
            {
                throw new UncheckedIOException(e);
            }
        }
        mode.enableMode();
        mode.additionalActions();

        JPanel tools = new JPanel();
        tools.add(new JLabel("Pin manager:"));
        for (String function : PIN_FUNCTIONS)
        {
            JButton pin = new JButton(function);
            pin.addActionListener(e -> PCGManager.getManager().togglePin(function, mode));
            tools.add(pin);
        }
        JButton generate = new JButton("Generate");
        generate.addActionListener(e -> PCGManager.getManager().generate(new File("mcc_generated_files")));
        tools.add(generate);
        JButton save = new JButton("Save");
        save.addActionListener(e -> save(mode, (saved != null) ? saved : new File("dsm.properties")));
        tools.add(save);

        JFrame frame = new JFrame(mode.getConfigurationDescription());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosed(WindowEvent e)
            {
                mode.cleanUp();
            }
        });
        frame.add(mode.getViewer(), BorderLayout.CENTER);
        frame.add(tools, BorderLayout.SOUTH);
        frame.pack();
        frame.setVisible(true);
    }

    private static void save(Dsmv1DefaultMode mode, File file)
    {
        try
        {
            mode.getSaveConfiguration().store(file);
            System.out.println("saved " + file);
        }
        catch (IOException e)
        {
            System.out.println("saving " + file + " failed: " + e.getMessage());
        }
    }
}
