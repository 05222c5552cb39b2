package com.gg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gg.form.MainForm;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * No Spring context is used; the form is built directly.
 */
class MainFormTests {

    @Test
    void minimizeButtonHidesTheWindow() throws Exception {
        MainForm form = new MainForm();
        // Swing work runs on the event thread, hence invokeAndWait.
        SwingUtilities.invokeAndWait(form::showForm);
        JComponent panel = form.$$$getRootComponent$$$();
        JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(panel);
        assertTrue(frame.isVisible());
        assertEquals(MainForm.title, frame.getTitle());
        // The root panel holds only the two buttons, so every child casts to JButton.
        List<JButton> buttons = Arrays.stream(panel.getComponents()).map(JButton.class::cast).collect(Collectors.toList());
        assertEquals(List.of("界面最小化(M)", "退出服务(E)"), buttons.stream().map(JButton::getText).collect(Collectors.toList()));
        // The first button hides the window without disposing it.
        SwingUtilities.invokeAndWait(buttons.get(0)::doClick);
        assertFalse(frame.isVisible());
        // The frame is disposed so the test leaves no window open.
        SwingUtilities.invokeAndWait(frame::dispose);
    }
}
