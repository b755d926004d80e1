/*
 * Drives the story editor end to end. An action that may open a modal dialog is posted with
 * invokeLater, the test thread polls the showing JDialogs until the expected JOptionPane or
 * JFileChooser appears, and then answers it by setting its value. Components are found by a
 * recursive search of the component tree. Each test starts with a new visible editor and neither
 * file present, and deletes both again after disposing the editor.
 */
package com.alsano.adminhistoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alsano.historia.Historia;
import com.alsano.historia.PuntoHistoria;
import com.alsano.historia.SalidaPuntoHistoria;
import com.alsano.swing.BotonAccion;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AdminHistoriasUITest {
    static {
        // MouseEvent se inicia antes de mostrar ventanas: si lo inicia otro hilo mientras AWT-XAWT
        // atiende un evento del ratón, los dos hilos se bloquean
        new MouseEvent(new JPanel(), MouseEvent.MOUSE_MOVED, 0, 0, 0, 0, 0, false);
    }

    private AdminHistoriasUI editor;
    /**
     * Same name that crearHistoriaNueva types, so a new story saves at exactly this path; the .pos
     * file beside it is the second file the save test expects.
     */
    private final File historia = new File(Historia.getRutaHistorias(), "pruebaDelTest.mya");
    private final File posiciones = new File(historia.getPath() + ".pos");

    @Before
    public void abrirEditor() throws Exception {
        historia.delete();
        posiciones.delete();
        SwingUtilities.invokeAndWait(() -> {
            editor = new AdminHistoriasUI();
            editor.setVisible(true);
        });
    }

    @After
    public void cerrarEditor() throws Exception {
        SwingUtilities.invokeAndWait(() -> editor.dispose());
        historia.delete();
        posiciones.delete();
    }

    @Test
    public void laVentanaMuestraSuCabeceraYElLienzo() {
        assertEquals("AdminHistorias - Editor de historias de Mya", editor.getTitle());
        // JMenus sit directly in the menu bar and are JMenuItems too, so the predicate leaves them
        // out and counts only the three items inside the menus, reached through each menu's popup.
        assertEquals(3, buscar(editor, JMenuItem.class, i -> !(i.getParent() instanceof JMenuBar)).size());
        assertEquals(1, buscar(editor, JTextField.class, t -> true).size());
        assertEquals(2, buscar(editor, JComboBox.class, c -> true).size());
        assertEquals(1, buscar(editor, JScrollPane.class, s -> true).size());
    }

    @Test
    public void arrastrarElFondoDesplazaElLienzo() throws Exception {
        JViewport vista = buscar(editor, JScrollPane.class, s -> true).get(0).getViewport();
        SwingUtilities.invokeAndWait(() -> {
            vista.dispatchEvent(raton(vista, MouseEvent.MOUSE_PRESSED, 300, 300, 1, 0));
            vista.dispatchEvent(raton(vista, MouseEvent.MOUSE_DRAGGED, 200, 250, 1, 0));
        });
        // Pressing at (300, 300) and dragging to (200, 250) moves the view opposite to the drag,
        // by (100, 50) from the origin.
        assertEquals(new Point(100, 50), vista.getViewPosition());
    }

    @Test
    public void nuevoPuntoAntesDeNuevoAvisaYNuevoUsaLaCarpetaDeHistorias() throws Exception {
        pulsar(boton(editor, "Nuevo punto"));
        JOptionPane aviso = esperar(JOptionPane.class);
        assertEquals(Historia.getRutaHistorias().getAbsolutePath() + " no es un archivo de historia: crea una historia nueva o abre una.", aviso.getMessage());
        responder(aviso, JOptionPane.OK_OPTION);

        // Aunque antes se haya aceptado una búsqueda, la historia nueva lleva la extensión .mya
        abrir(new File(Historia.getRutaHistorias(), "otra.mya"));
        crearHistoriaNueva();
        assertEquals(historia.getAbsolutePath(), editor.getRutaGuardado());
    }

    @Test
    public void puntosEnlazadosSeGuardanYSeAbrenIgual() throws Exception {
        crearHistoriaNueva();
        pulsar(boton(editor, "Nuevo punto"));
        pulsar(boton(editor, "Nuevo punto"));
        List<MiniPuntoVisible> puntos = puntos();
        assertEquals(2, puntos.size());
        assertTrue(puntos.get(1).getY() > puntos.get(0).getY());
        PuntoHistoria inicio = puntos.get(0).getPuntoHistoria();
        PuntoHistoria fin = puntos.get(1).getPuntoHistoria();

        // Doble clic: en el diálogo del punto se añaden dos respuestas, se borra una y se acepta
        clic(puntos.get(0), 2, 0);
        // The double click lands at (60, 90) inside the first point and opens its dialog.
        JOptionPane dialogo = esperar(JOptionPane.class);
        AbstractButton nuevaRespuesta = boton(dialogo, "Nueva respuesta");
        SwingUtilities.invokeAndWait(() -> buscar(nuevaRespuesta.getParent(), JComboBox.class, c -> true).get(0).setSelectedIndex(0));
        SwingUtilities.invokeAndWait(nuevaRespuesta::doClick);
        SwingUtilities.invokeAndWait(nuevaRespuesta::doClick);
        // Each answer has its own BotonAccion with command Borrar Salida; index 1 is the second
        // answer's, so the first one is kept and checked next.
        SwingUtilities.invokeAndWait(() -> botonDeAccion(dialogo, "Borrar Salida").get(1).doClick());
        responder(dialogo, JOptionPane.OK_OPTION);
        assertEquals(1, inicio.getSalidas().size());
        SalidaPuntoHistoria salida = inicio.getSalidas().get(0);

        // Clic en la salida y luego en el punto: la salida lleva a ese punto
        SwingUtilities.invokeAndWait(() -> {
            // Both clicks reach the editor through BotonAccion's shared listeners in one task: the
            // first picks the start point's answer, the second makes the end point its conclusion.
            botonDeAccion(puntos.get(0), "Set Salida").get(0).doClick();
            botonDeAccion(puntos.get(1), "Set Conclusion").get(0).doClick();
        });
        assertSame(fin, salida.getConclusion());

        SwingUtilities.invokeAndWait(() -> buscar(editor, JTextField.class, t -> true).get(0).setText("Prueba"));
        SwingUtilities.invokeAndWait(() -> puntos.get(1).setLocation(300, 200));
        pulsar(menu("Guardar historia"));
        responder(esperar(JOptionPane.class), JOptionPane.OK_OPTION);
        assertTrue(historia.isFile() && posiciones.isFile());

        abrir(historia);
        List<MiniPuntoVisible> abiertos = puntos();
        assertEquals(2, abiertos.size());
        // The reopened points may come in either order, so the end point is chosen by its
        // identifier #1, given when it was created second.
        MiniPuntoVisible finAbierto = abiertos.get(0).getPuntoHistoria().getIdentificador().equals("#1") ? abiertos.get(0) : abiertos.get(1);
        assertEquals(new Point(300, 200), finAbierto.getLocation());
        assertEquals("Prueba", editor.getHistoria().getNombre());
        SalidaPuntoHistoria salidaAbierta = editor.getHistoria().getPuntosHistoria().get(0).getSalidas().get(0);
        assertSame(finAbierto.getPuntoHistoria(), salidaAbierta.getConclusion());

        // Mayúsculas y clic selecciona; Supr borra tras confirmar, y la salida queda sin conclusión
        clic(finAbierto, 1, InputEvent.SHIFT_DOWN_MASK);
        // invokeLater, because the Delete key opens a confirmation dialog that would keep an
        // invokeAndWait from returning.
        SwingUtilities.invokeLater(() -> finAbierto.getKeyListeners()[0].keyPressed(
                new KeyEvent(finAbierto, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
        responder(esperar(JOptionPane.class), JOptionPane.OK_OPTION);
        assertEquals(1, puntos().size());
        assertNull(salidaAbierta.getConclusion());
    }

    @Test
    public void previsualizarLanzaElJuegoSinErrorYSinBloquearElEditor() throws Exception {
        crearHistoriaNueva();
        pulsar(boton(editor, "Nuevo punto"));
        // El juego escribe el título en su salida estándar: con uno largo escribe más de lo que cabe en la tubería
        SwingUtilities.invokeAndWait(() -> buscar(editor, JTextField.class, t -> true).get(0).setText("Prueba".repeat(15000)));
        // The 90000-character name, 6 × 15000, is set before the point dialog is opened.
        clic(puntos().get(0), 2, 0);
        JOptionPane dialogo = esperar(JOptionPane.class);
        pulsar(boton(dialogo, "Previsualizar Punto"));
        // The first dialog other than the point dialog is accepted; the next must report the save
        // at this test's path.
        responder(esperar(JOptionPane.class, p -> p != dialogo), JOptionPane.OK_OPTION);
        JOptionPane guardado = esperar(JOptionPane.class, p -> p != dialogo);
        assertEquals("Historia guardada en " + historia.getAbsolutePath(), guardado.getMessage());
        // An empty FutureTask is queued behind the closing of the message, so get returns within
        // 10 seconds only if the event thread is free while the game runs.
        SwingUtilities.invokeLater(() -> guardado.setValue(JOptionPane.OK_OPTION));
        FutureTask<Void> atendido = new FutureTask<>(() -> null);
        SwingUtilities.invokeLater(atendido);
        atendido.get(10, TimeUnit.SECONDS);
        while (ProcessHandle.current().children().count() > 0) Thread.sleep(100);
        // Once no child process remains, a short pause lets any error dialog open; the point
        // dialog must then be the only JOptionPane showing.
        Thread.sleep(500);
        assertEquals(List.of(dialogo), buscarEnDialogos(JOptionPane.class, p -> true));
        responder(dialogo, JOptionPane.CANCEL_OPTION);
    }

    private void crearHistoriaNueva() throws Exception {
        pulsar(menu("Nueva historia"));
        JOptionPane nombre = esperar(JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> nombre.setInputValue("pruebaDelTest"));
        responder(nombre, JOptionPane.OK_OPTION);
    }

    private void abrir(File archivo) throws Exception {
        pulsar(menu("Abrir historia"));
        JFileChooser selector = esperar(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            selector.setSelectedFile(archivo);
            selector.approveSelection();
        });
    }

    private List<MiniPuntoVisible> puntos() throws Exception {
        List<MiniPuntoVisible> puntos = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> puntos.addAll(buscar(editor, MiniPuntoVisible.class, p -> true)));
        return puntos;
    }

    private AbstractButton menu(String texto) {
        return buscar(editor, JMenuItem.class, i -> texto.equals(i.getText())).get(0);
    }

    private static AbstractButton boton(Container contenedor, String texto) {
        return buscar(contenedor, AbstractButton.class, b -> texto.equals(b.getText())).get(0);
    }

    private static List<BotonAccion> botonDeAccion(Container contenedor, String comando) {
        return buscar(contenedor, BotonAccion.class, b -> comando.equals(b.getActionCommand()));
    }

    /**
     * Not awaited: a click that opens a modal dialog would hold an invokeAndWait until the dialog
     * closes, so callers follow with esperar.
     */
    private static void pulsar(AbstractButton boton) {
        SwingUtilities.invokeLater(boton::doClick);
    }

    private static void clic(Component componente, int veces, int modificadores) {
        SwingUtilities.invokeLater(() -> componente.dispatchEvent(raton(componente, MouseEvent.MOUSE_CLICKED, 60, 90, veces, modificadores)));
    }

    private static MouseEvent raton(Component componente, int tipo, int x, int y, int veces, int modificadores) {
        return new MouseEvent(componente, tipo, 0, modificadores, x, y, veces, false, MouseEvent.BUTTON1);
    }

    /**
     * Setting the value closes the dialog, letting the editor's code after its show call run on
     * the event thread.
     */
    private static void responder(JOptionPane panel, int valor) throws Exception {
        SwingUtilities.invokeAndWait(() -> panel.setValue(valor));
        // Espera a que el editor acabe lo que hace tras cerrarse el diálogo
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static <T extends Component> T esperar(Class<T> tipo) throws Exception {
        return esperar(tipo, c -> true);
    }

    /**
     * Polls every 100 ms for up to 100 attempts, about 10 seconds, and returns the first match in
     * search order.
     */
    private static <T extends Component> T esperar(Class<T> tipo, Predicate<T> condicion) throws Exception {
        for (int intento = 0; intento < 100; intento++) {
            List<T> encontrados = buscarEnDialogos(tipo, condicion);
            if (!encontrados.isEmpty()) return encontrados.get(0);
            Thread.sleep(100);
        }
        throw new AssertionError("No se abrió ningún diálogo con " + tipo.getSimpleName());
    }

    /**
     * Only showing JDialogs are searched, so the editor frame never matches; the list is filled on
     * the event thread before invokeAndWait returns.
     */
    private static <T extends Component> List<T> buscarEnDialogos(Class<T> tipo, Predicate<T> condicion) throws Exception {
        List<T> encontrados = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (Window ventana : Window.getWindows())
                if (ventana instanceof JDialog && ventana.isShowing()) encontrados.addAll(buscar(ventana, tipo, condicion));
        });
        return encontrados;
    }

    /**
     * Depth-first in child order, so callers' get(0) and get(1) follow layout order; a JMenu's
     * items live in its popup, not among its children, hence the extra search.
     */
    private static <T extends Component> List<T> buscar(Container contenedor, Class<T> tipo, Predicate<T> condicion) {
        List<T> encontrados = new ArrayList<>();
        for (Component hijo : contenedor.getComponents()) {
            if (tipo.isInstance(hijo) && condicion.test(tipo.cast(hijo))) encontrados.add(tipo.cast(hijo));
            if (hijo instanceof Container) encontrados.addAll(buscar((Container) hijo, tipo, condicion));
        }
        if (contenedor instanceof JMenu) encontrados.addAll(buscar(((JMenu) contenedor).getPopupMenu(), tipo, condicion));
        return encontrados;
    }
}
