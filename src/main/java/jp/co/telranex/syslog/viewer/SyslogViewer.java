/*
 * Starts the viewer: it sets the system look and feel, loads one configuration file, and
 * initializes and starts the daemon manager with it. It then opens the syslog window from the same
 * configuration. The file name comes from the system property SyslogViewer.config, or is
 * syslog.xml when that property is unset.
 */
package jp.co.telranex.syslog.viewer;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import jp.co.telranex.util.config.DOMConfiguration;
import jp.co.telranex.util.daemon.manager.DaemonManager;
import jp.co.telranex.util.log.CmnLogFactory;
import jp.co.telranex.util.log.CmnLogger;

/**
 * メイン.
 * 
 */
public class SyslogViewer{
    static final CmnLogger logger =
        CmnLogFactory.getLogger();

    /**
     * スタートアップ.
     * @param argv
     */
    public static void main(String[] argv){
        try{
            UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());
        }
        catch(Exception exc){
            // A look-and-feel failure is only printed, and startup continues.
            System.err.println("Error loading L&F: "
                    + exc);    
        }
        
        try{
            String file = System.getProperty("SyslogViewer.config");
            if(file == null){
                file = "syslog.xml";
            }
            
            DOMConfiguration config = new DOMConfiguration(file);
            
            // The daemon manager is started before the window is built.
            DaemonManager manager = DaemonManager.getInstance();
            manager.init(config);
            manager.start();
        
            SyslogWindow win = new SyslogWindow();
            win.init(config);
            
            win.setVisible(true);
            win.toFront();
        }
        catch(Throwable ex){
            // Any failure during startup is logged, shown in a dialog, and ends the process with
            // status 9.
            logger.error(SyslogViewer.class
                    ,"initialize error"
                    ,ex);
            JOptionPane.showMessageDialog(
                    null
                    ,"Error occurred.\n" + ex
                    ,"Error"
                    ,JOptionPane.ERROR_MESSAGE);
            System.exit(9);
        }   
    }
}
