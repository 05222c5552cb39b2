/*
 * Shows the program's desktop window and a system tray icon on any host that is not Linux.
 * startShowUIForm turns off headless mode, creates and shows a MainForm, then adds a tray icon.
 * The icon's popup menu can reopen that form or end the JVM. The icon image comes from a file
 * under GlobalConfig.Main_Path when one exists, and otherwise from the classpath. Deal_ProgramExit
 * is a separate step that registers a shutdown hook printing a banner.
 */
package com.gg.form;

import com.gg.core.config.GlobalConfig;

import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class SystemShowTray {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Set only by showWinUIForm; the listener checks for null because showTrayIcon is public and
     * could run before any form exists.
     */
    public MainForm mainForm;

    ActionListener showForm_listener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (mainForm != null) {
                mainForm.showForm();
            }

        }
    };

    /**
     * Ends the JVM with status 0, which still runs registered shutdown hooks such as the one from
     * Deal_ProgramExit.
     */
    ActionListener exitSystem_listener = e -> System.exit(0);

    public void startShowUIForm() {
        if (GlobalConfig.isLinux) {
            return;
        }
        //让程序处于非headless模式
        System.setProperty("java.awt.headless", "false");
        // The form is built before the tray icon, so the tray's menu and icon listeners find a
        // non-null mainForm.
        showWinUIForm();
        showTrayIcon();
    }

    private void showWinUIForm() {
        mainForm = new MainForm();
        mainForm.showForm();
    }

    public void showTrayIcon() {
        //托盘图标显示
        if (!SystemTray.isSupported()) {
            return;
        }
        try {

            //构造一个右键显示的弹出菜单
            PopupMenu popup = new PopupMenu();
            MenuItem defaultItem = new MenuItem("打开操作界面");
            defaultItem.addActionListener(showForm_listener);
            popup.add(defaultItem);

            MenuItem exitItem = new MenuItem("退出");
            exitItem.addActionListener(exitSystem_listener);
            popup.add(exitItem);
            String iconFilePath = GlobalConfig.Main_Path + "images/tray_icon.jpg";
            File iconFile = new File(iconFilePath);
            Image image = null;
            if (iconFile.exists()) {
                image = Toolkit.getDefaultToolkit().getImage(iconFilePath);
            }else{
                // The classpath copy is used only when no override file exists on disk.
                URL resource = this.getClass().getResource("/images/tray_icon.jpg");
                image = Toolkit.getDefaultToolkit().getImage(resource);
            }

            //用加载的图片作为托盘图标
            TrayIcon trayIcon = new TrayIcon(image, MainForm.title, popup);
            // The icon's own action event (on most platforms a double-click) reopens the form,
            // just like the first menu item.
            trayIcon.addActionListener(showForm_listener);

            SystemTray tray = SystemTray.getSystemTray();
            tray.add(trayIcon);
        } catch (Exception ex) {
            // Any failure, such as an AWTException from tray.add, is logged and swallowed, so the
            // window stays usable without a tray icon.
            ex.printStackTrace();
            logger.error("启动托盘服务发生异常：" + ex);
        }
    }


    /**
     * Each call adds another hook thread, so calling it twice prints the banner twice at exit.
     */
    public static void Deal_ProgramExit() {
        Runtime.getRuntime().addShutdownHook(
                new Thread(() -> {
                    System.out.println("*********");
                    System.out.println(Thread.currentThread().getName() + ":ShutDown Hook");
                    System.out.println("*********");
                }));
    }
}
