/*
 * Runs a Swing editor for branching stories. A header holds a file menu, a new-point button, the
 * title field and the skin and music selectors. Below it, a free-layout panel in a scroll pane
 * shows each story point as a MiniPuntoVisible, with lines drawn from every exit to the point it
 * leads to. The map puntosVisibles, keyed by point identifier, is shared by painting, loading,
 * saving, editing and deletion. Saving writes the story through MyaHistoria plus a sibling ".pos"
 * file holding a position map and then a colour map, which loading reads back in that same order
 * once the points exist. Shift-clicked points form a selection that moves together and can be
 * deleted with the Delete key.
 */
package com.alsano.adminhistoria;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;
import com.alsano.historia.ColeccionPresentables;
import com.alsano.historia.EntradaPuntoHistoria;
import com.alsano.historia.Historia;
import com.alsano.historia.Personaje;
import com.alsano.historia.PuntoHistoria;
import com.alsano.historia.SalidaPuntoHistoria;
import com.alsano.iconos.Iconos;
import com.alsano.identificable.GestorIdentificables;
import com.alsano.mya.Musica;
import com.alsano.mya.MyaHistoria;
import com.alsano.mya.Ubicacion;
import com.alsano.swing.BotonAccion;
import com.alsano.swing.listener.ArrastradorListener;
import com.alsano.swing.listener.BuscaArchivoListener;
import com.alsano.swing.listener.HandScrollListener;
import com.alsano.swing.listener.Util;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class AdminHistoriasUI extends JFrame {
	
	private MyaHistoria myaHistoria;
	private GestorIdentificables gestorIdentificables;
	
	/**
	 * Stroke width in pixels for connection lines; the previous stroke is restored after each
	 * line.
	 */
	private static final int GROSOR_LINEAS = 6;
	/**
	 * Class names the ".pos" reader accepts: the HashMap, its String keys, Point and Color values,
	 * and float[] for arrays a serialized Color can carry.
	 */
	private static final Set<String> CLASES_POSICIONES = new HashSet<String>(Arrays.asList(
			HashMap.class.getName(), String.class.getName(), Point.class.getName(),
			Color.class.getName(), float[].class.getName()));
	/**
	 * Selected points are painted in this colour, while their own colour is kept in seleccionados
	 * for restoring.
	 */
	private final Color colorMiniPuntoSeleccionado = Color.WHITE;
	/**
	 * Keyed by PuntoHistoria identifier, so an identifier change must re-key the entry, as
	 * modificarPunto does; line painting finds each exit's target here.
	 */
	private Map<String, MiniPuntoVisible> puntosVisibles;
	private JPanel pnHistorias;
	private JScrollPane sPnl; 
	private JTextField txtTitulo;
	private JComboBox<String> cbSkin;
	private JComboBox<Musica> cbMusica;
	/**
	 * Spawn area where new points are placed, drawn in gray on the panel; it is rebuilt by
	 * limpiarPanel and moved with shift plus right click.
	 */
	private Rectangle bordeSalidaDePuntos;

	private String rutaPorDefecto = Historia.getRutaHistorias().getAbsolutePath();
	/**
	 * Path used for saving; it starts as the default directory, so crearNuevoPunto refuses until a
	 * file is named or chosen.
	 */
	private String rutaDeTrabajo = rutaPorDefecto;
	
	/**
	 * Handles clicks on points and on BotonAccion sources; it is static and reassigned by each new
	 * frame.
	 */
	protected static MouseListener abrirPuntoListener;
	protected ComponentListener listenerParaSeleccion;
	protected KeyListener kl;
	/**
	 * Selected point mapped to its colour before selection and its last known position, used to
	 * compute group drag offsets.
	 */
	private Map<MiniPuntoVisible, ParColorPosicion> seleccionados = new HashMap<MiniPuntoVisible, ParColorPosicion>();

	private I18NBundle paqueteIdioma;
	
	public MyaHistoria getHistoria() {
		return myaHistoria;
	}

	/**
	 * Create the frame.
	 */
	public AdminHistoriasUI() {
		
		// Installed on Personaje, Ubicacion and Musica before any lookup, including the Musica
		// list that fills cbMusica further down.
		gestorIdentificables = new GestorIdentificables();
		Personaje.setGestor(gestorIdentificables);
		Ubicacion.setGestor(gestorIdentificables);
		Musica.setGestor(gestorIdentificables);
		
		
		puntosVisibles = new HashMap<String, MiniPuntoVisible>();
		
		// Read relative to the working directory as ISO-8859-1; every label below comes from it,
		// and MiniPuntoVisible receives the same bundle.
		paqueteIdioma = I18NBundle.createBundle(new FileHandle("data/I18N/AdminHistorias"), "ISO-8859-1");
		MiniPuntoVisible.setPaqueteIdioma(paqueteIdioma);
		
		MiniPuntoVisible.setAdministradorHistorias(this);
		setTitle(paqueteIdioma.format("tituloVentana"));
		setMinimumSize(new Dimension(1200, 800));
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Container pnl = getContentPane();
		
		FlowLayout fLayout = new FlowLayout(); 
		fLayout.setAlignment(FlowLayout.LEADING);
		JPanel pnlCabecera = new JPanel(fLayout);
		pnl.add(pnlCabecera, BorderLayout.NORTH);
		
		JMenuBar barraMenu = new JMenuBar();
		// Empty text so the menu shows only its icon.
		JMenu menuFichero = new JMenu("");
		menuFichero.setIcon(Iconos.getIcono(Iconos.OPCIONES, 15));
		barraMenu.add(menuFichero);
		
		JMenuItem miNuevo = new JMenuItem(paqueteIdioma.format("nuevaHistoria"), Iconos.getIcono(Iconos.NUEVO, 20));
		menuFichero.add(miNuevo);
		JMenuItem miAbrir = new JMenuItem(paqueteIdioma.format("abrirHistoria"), Iconos.getIcono(Iconos.ABRIR, 20));
		menuFichero.add(miAbrir);
		JMenuItem miGuardar = new JMenuItem(paqueteIdioma.format("guardarHistoria"), Iconos.getIcono(Iconos.GUARDAR, 20));
		menuFichero.add(miGuardar);

		pnlCabecera.add(barraMenu);
		
		
		// After the chooser is accepted, the chosen path becomes the working path; an existing
		// file is loaded, anything else clears the panel so a new story can be saved there.
		BuscaArchivoListener explorador = new BuscaArchivoListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				super.actionPerformed(e);
				if(isAceptadaBusqueda()) {
					rutaDeTrabajo = getRutaElegida();
					File archivo = new File(getRutaGuardado());
					if(archivo.isFile()) cargarHistoria(getRutaGuardado());
					else limpiarPanel();
				}
			}
			
		};
		explorador.setDirectorioPorDefecto(rutaPorDefecto);
		explorador.modoSoloArchivos();
		explorador.setExtensionFiltrada("mya", paqueteIdioma.format("tipoArchivos"));
		
		// Only sets the target path and clears the panel; for example "cuento" becomes
		// rutaPorDefecto/cuento.mya, and nothing is written until saving.
		miNuevo.addActionListener(e->{
			String nombreArchivo = JOptionPane.showInputDialog(null, paqueteIdioma.format("nombreArchivoNuevaHistoria"));
			// Cancelled dialog: keep the current story
			if(nombreArchivo == null) return;
			nombreArchivo += ".mya";
			rutaDeTrabajo = rutaPorDefecto + File.separator + nombreArchivo;
			limpiarPanel();
		});
		miAbrir.addActionListener(explorador);
		miGuardar.addActionListener(e->{
			guardarHistoria();
		});
		
		JButton btnNuevoPunto = new BotonAccion(paqueteIdioma.format("nuevoPunto"), "");
		btnNuevoPunto.addActionListener(e->{
			crearNuevoPunto();
		});
		pnlCabecera.add(btnNuevoPunto, BorderLayout.CENTER);
		
		pnlCabecera.add(new JLabel(paqueteIdioma.format("tituloHistoria")));
		txtTitulo = new JTextField();
		// Fires on every caret move, so the story name follows typing without a confirm step;
		// guardarHistoria refuses to save while it is empty.
		txtTitulo.addCaretListener(e->getHistoria().setNombre(((JTextField)e.getSource()).getText()));
		txtTitulo.setColumns(15);
		pnlCabecera.add(txtTitulo);
		
		JButton btnPersonajes = new JButton(paqueteIdioma.format("listaDePersonajes"), Iconos.getIcono(Iconos.BUSCAR, 15));
		btnPersonajes.setFocusPainted(false);
		// Opens the bundle's "url" entry in the browser; a malformed value is only printed.
		btnPersonajes.addActionListener(e->{
			try {
				Util.openWebpage(new URL(paqueteIdioma.format("url")));
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
		});
		pnlCabecera.add(btnPersonajes);
		
		pnlCabecera.add(new JLabel(paqueteIdioma.format("skin")));
		// Items are skin identifiers, and the selected one is stored on the story as its skin id.
		cbSkin = new JComboBox<String>(new String[] {"Comic", "Medieval", "Neon", "News", "Retro", "Alto Contraste"});
		cbSkin.addActionListener(e->{
			getHistoria().setIdSkin((String) ((JComboBox) e.getSource()).getSelectedItem());
		});
		pnlCabecera.add(cbSkin);
		
		pnlCabecera.add(new JLabel(paqueteIdioma.format("musica")));
		// Offers every registered Musica, and the chosen one is stored on the story.
		cbMusica = new JComboBox<Musica>(Musica.getMusicas().toArray(new Musica[0]));
		cbMusica.addActionListener(e->{
			getHistoria().setMusica((Musica) ((JComboBox) e.getSource()).getSelectedItem());
		});
		pnlCabecera.add(cbMusica);
		
		// Draws the background, then the connection lines, then the spawn rectangle, and the child
		// points last so they cover line ends.
		pnHistorias = new JPanel(null) {
			@Override
			public void paint(Graphics g) {
				g.fillRect(0, 0, getWidth(), getHeight());
				pintarLineasDeConexion(g);
				g.setColor(Color.GRAY);
				g.drawRect(bordeSalidaDePuntos.x, bordeSalidaDePuntos.y, bordeSalidaDePuntos.width, bordeSalidaDePuntos.height);
				super.paint(g);
				repaint();
			}
		};
		pnHistorias.setBackground(Color.DARK_GRAY);
		pnHistorias.setOpaque(false);
		
		// Fixed preferred size that sets the scrollable area at 1600 by 1000.
		pnHistorias.setPreferredSize(new Dimension(1600, 1000));
		sPnl = new JScrollPane(pnHistorias);
		sPnl.getHorizontalScrollBar().setVisible(true);
		sPnl.setAutoscrolls(true);

		pnl.add(sPnl, BorderLayout.CENTER);
		// Dragging on the viewport scrolls the panel.
		MouseAdapter manita = new HandScrollListener(pnHistorias);
		sPnl.getViewport().addMouseListener(manita);
		sPnl.getViewport().addMouseMotionListener(manita);
		// Shift plus right click centres the spawn rectangle on the click: a 120 by 90 rectangle
		// clicked at (400,300) moves to (340,255).
		sPnl.getViewport().addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
				if(e.getButton() == MouseEvent.BUTTON3 && e.isShiftDown())
					bordeSalidaDePuntos.setLocation(e.getX()-(bordeSalidaDePuntos.width/2), e.getY()-(bordeSalidaDePuntos.height/2));
			}
			
		});
		
		// Acts only for the point the shared ArrastradorListener is dragging, and only if it is
		// selected. It moves every other selected point by the offset from the stored position;
		// for example, stored (100,100) and now (130,90) give dx 30 and dy -10. Stored positions
		// are then updated so the next event applies only the new step, and the moves of the other
		// points do not cascade because they are not the dragged component.
		listenerParaSeleccion = new ComponentAdapter() {

			@Override
			public void componentMoved(ComponentEvent e) {
				super.componentMoved(e);
				MiniPuntoVisible puntoMoviendose = (MiniPuntoVisible)e.getComponent();
				
				if(puntoMoviendose.equals(((ArrastradorListener) MiniPuntoVisible.ma).getComponenteMoviendose()) && 
						seleccionados.containsKey(puntoMoviendose)) {
					Point origen = seleccionados.get(puntoMoviendose).posicionInicial;
					Point destino = puntoMoviendose.getLocation();
					int dX = destino.x - origen.x;
					int dY = destino.y - origen.y;
					
					for (MiniPuntoVisible mpv : seleccionados.keySet()) {
						if(!mpv.equals(puntoMoviendose)) {
							mpv.setLocation(mpv.getLocation().x+dX, mpv.getLocation().y+dY);
							seleccionados.get(mpv).posicionInicial = mpv.getLocation();
						}
						
					}
					seleccionados.get(puntoMoviendose).posicionInicial = puntoMoviendose.getLocation();
				}
			}
			
		};
		
		// Left click adds to the selection with shift or clears it otherwise, then takes focus so
		// kl receives Delete. Right click changes the point's colour, and a left double click
		// opens the editor, after its first click has already cleared any selection.
		abrirPuntoListener = new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {

				if(e.getSource() instanceof MiniPuntoVisible) {
					MiniPuntoVisible mpv = (MiniPuntoVisible)e.getSource();
					
					if(e.getButton() == MouseEvent.BUTTON1) {
						if(e.isShiftDown()) seleccionar(mpv);
						else deseleccionarTodo();
						mpv.requestFocus();
					}
					if(e.getButton() == MouseEvent.BUTTON3) mpv.cambiarColor();
					if(e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) modificarPunto(mpv.getPuntoHistoria());
				}
				
				// A double click on an exit button edits the point that exit leads to.
				if(e.getSource() instanceof BotonAccion) {
					if(e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
						BotonAccion btn = (BotonAccion)e.getSource();
						modificarPunto(((SalidaPuntoHistoria)btn.getObjetoReceptor()).getConclusion());
					}
				}
			
			}

		};
		

		pnHistorias.getInputMap().put(KeyStroke.getKeyStroke("SPACE"), "pressed");
		kl = new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				// Delete removes every selected point only after the user confirms with OK.
				if(e.getKeyCode() == KeyEvent.VK_DELETE) {
					if(JOptionPane.showConfirmDialog(null, paqueteIdioma.format("mensajeAdvertenciaBorrarPuntosSeleccionados"), 
							paqueteIdioma.format("tituloVentanaBorrarPuntosSeleccionados"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
					borrarSeleccionados();
				}
				super.keyPressed(e);
			}
			
		};

		// Runs last because it touches txtTitulo, both combo boxes and pnHistorias, which must
		// exist by then.
		limpiarPanel();
		
	}

	/**
	 * Builds a two-point sample. In the first, exits S1 and S2 lead back to itself and S3 leads to
	 * the second; in the second, S4 loops and S5 returns to the first. Characters and locations
	 * are fetched by fixed ids through the installed manager.
	 */
	private Historia crearHistoriaAMano() {
		List<SalidaPuntoHistoria> salidas = new LinkedList<SalidaPuntoHistoria>();
		List<SalidaPuntoHistoria> salidas2 = new LinkedList<SalidaPuntoHistoria>();
		
		SalidaPuntoHistoria salida1 = new SalidaPuntoHistoria("S1", "Este será el 'Texto de Salida #1' que llevará a una conclusión. El texto puede ser tan largo que haya que ocupar varias líneas según la pantalla.", ColeccionPresentables.PULSACION, null);
		SalidaPuntoHistoria salida2 = new SalidaPuntoHistoria("S2", "Este el 'Texto de Salida #2'\nQue puede tener un salto de línea.", ColeccionPresentables.PULSACION, null);
		SalidaPuntoHistoria salida3 = new SalidaPuntoHistoria("S3", "Se pueden agregar todas las 'Salidas' que se quieran y hacer [BLUE] marcado de colores[]...\n[RED]Cambia punto de historia.[]", ColeccionPresentables.PULSACION, null);
		salidas.add(salida1);
		salidas.add(salida2);
		salidas.add(salida3);

		EntradaPuntoHistoria entrada = new EntradaPuntoHistoria("#0","Este será el [RED]'Texto de Entrada'[] para este punto de la historia.", null);
		
		SalidaPuntoHistoria salida4 = new SalidaPuntoHistoria("S4", "Este será el [GREEN]'Texto de Salida #4'[] que llevará a una conclusión. El texto puede ser tan largo que haya que ocupar varias líneas según la pantalla.", ColeccionPresentables.PULSACION, null);
		SalidaPuntoHistoria salida5 = new SalidaPuntoHistoria("S5", "Este el 'Texto de Salida #5'\nQue puede tener un salto de línea.\n[RED]Cambia punto de historia.[]", ColeccionPresentables.PULSACION, null);
		salidas2.add(salida4);
		salidas2.add(salida5);
		
		EntradaPuntoHistoria entrada2 = new EntradaPuntoHistoria("#1","Este será el [RED]'Texto de Entrada'[] para este punto de la historia.", null);

		PuntoHistoria puntoPrueba = new PuntoHistoria(entrada, salidas, Personaje.getPersonaje("5"), Personaje.getPersonaje("8"));
		PuntoHistoria puntoPrueba2 = new PuntoHistoria(entrada2, salidas2, Personaje.getPersonaje("4"), Personaje.getPersonaje("3"));
		
		salida1.setConclusion(puntoPrueba);
		salida2.setConclusion(puntoPrueba);
		salida3.setConclusion(puntoPrueba2);
		
		salida4.setConclusion(puntoPrueba2);
		salida5.setConclusion(puntoPrueba);
		
		MyaHistoria historia = new MyaHistoria("Prueba");
		historia.setIdSkin("Comic");
		historia.addPuntoHistoria(puntoPrueba);
		historia.addPuntoHistoria(puntoPrueba2);
		historia.setUbicacion(Ubicacion.getUbicacion("1"), puntoPrueba);
		historia.setUbicacion(Ubicacion.getUbicacion("2"), puntoPrueba2);
		
		return historia;

	}
	
	/**
	 * Exit and target centres are relative to their own components, so each location is added. A
	 * point at (200,50) with exit centre (130,40), joined to a target at (500,300) with centre
	 * (60,60), draws (330,90) to (560,360) in the origin point's colour.
	 */
	private void pintarLineasDeConexion(Graphics g) {
		for (MiniPuntoVisible pv : puntosVisibles.values()) {
			PuntoHistoria p = pv.getPuntoHistoria();
			g.setColor(pv.getColorFormaParticular());
			for (SalidaPuntoHistoria s : p.getSalidas()) {
				if(s.getConclusion()!=null) {
					int dx = pv.getLocation().x;
					int dy = pv.getLocation().y;
					Point p1 = pv.getCentroDeSalida(s);
					
					MiniPuntoVisible conclusion = puntosVisibles.get(s.getConclusion().getIdentificador());
					int dx2 = conclusion.getLocation().x;
					int dy2 = conclusion.getLocation().y;
					Point p2 = conclusion.getPuntoCentroForma();
					
					Graphics2D g2 = (Graphics2D)g;
					Stroke stroke = g2.getStroke();
					g2.setStroke(new BasicStroke(GROSOR_LINEAS));
					g.drawLine(p1.x + dx, p1.y + dy, p2.x + dx2, p2.y + dy2);
					g2.setStroke(stroke);
				}
			}
		}
		
	}
	
	
	/**
	 * Drops every point and starts an empty MyaHistoria. The spawn rectangle sits at the panel's
	 * top-left inset, sized to one point plus its exit button plus 2 pixels; for example, size 80
	 * with a 30 by 20 button gives 112 by 102.
	 */
	private void limpiarPanel() {
		pnHistorias.removeAll();
		puntosVisibles.clear();
		txtTitulo.setText("");
		myaHistoria = new MyaHistoria();
		cbSkin.setSelectedItem(null);
		cbMusica.setSelectedItem(null);
		
		Insets insets = pnHistorias.getInsets();
		Dimension size = new Dimension(MiniPuntoVisible.getTamaño() + MiniPuntoVisible.getAnchoBotonSalida(), 
				MiniPuntoVisible.getTamaño() + MiniPuntoVisible.getAltoBotonSalida());

		bordeSalidaDePuntos = new Rectangle(insets.left, insets.top, size.width + 2, size.height + 2);
		
	}
	
	/**
	 * Creates one visible point per story point, placing each in a free slot before saved
	 * positions and colours are applied, since applying them needs puntosVisibles filled.
	 */
	private void cargarHistoria(String ruta) {
		limpiarPanel();
		myaHistoria = MyaHistoria.cargarHistoria(ruta);
		txtTitulo.setText(myaHistoria.getNombre());
		cbSkin.setSelectedItem(myaHistoria.getIdSkin());
		cbMusica.setSelectedItem(myaHistoria.getMusica());
 		
		for (PuntoHistoria punto : myaHistoria.getPuntosHistoria()) {
			crearNuevoPuntoVisible(punto);
		}
		cargarPosicionesYColoresDePuntos(ruta);
	}

	/**
	 * Rejects any class outside CLASES_POSICIONES with InvalidClassException. The maps are read in
	 * write order, positions first, and any failure, such as a missing ".pos" file, is only
	 * printed, so points keep the slots and colours given at creation.
	 */
	private void cargarPosicionesYColoresDePuntos(String ruta) {
		try (ObjectInput objectInput = new ObjectInputStream(new FileInputStream(ruta+".pos")) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (!CLASES_POSICIONES.contains(desc.getName()))
					throw new InvalidClassException(desc.getName(), "clase no permitida");
				return super.resolveClass(desc);
			}
		}) {
			Map<String, Point> posicionesDePuntos = (Map<String, Point>) objectInput.readObject();
			for (Map.Entry<String, Point> posicion : posicionesDePuntos.entrySet())
				puntosVisibles.get(posicion.getKey()).setLocation(posicion.getValue());

			Map<String, Color> coloresDePuntos = (Map<String, Color>) objectInput.readObject();
			for (Map.Entry<String, Color> color : coloresDePuntos.entrySet())
				puntosVisibles.get(color.getKey()).cambiarColor(color.getValue());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected String getRutaGuardado() {
		return rutaDeTrabajo;
	}

	protected boolean guardarHistoria() {
		return guardarHistoria(getRutaGuardado());
	}
	
	/**
	 * Refuses an empty name. If the file exists, the confirm dialog offers Yes, No and Cancel, and
	 * only Yes, which equals OK_OPTION, goes on. It then writes the story and the ".pos" file and
	 * returns true; it returns false when refused or declined.
	 */
	private boolean guardarHistoria(String ruta) {
		boolean guardada = false;
		if(!getHistoria().getNombre().equals("")) {
			boolean guardar = true;
			if (Files.exists(new File(ruta).toPath(), LinkOption.NOFOLLOW_LINKS))
				if (JOptionPane.showConfirmDialog(null, paqueteIdioma.format("advertenciaGuardado")) != JOptionPane.OK_OPTION) guardar = false;
			
			if(guardar) {
				MyaHistoria.guardarHistoria(ruta, myaHistoria);
				guardarPosicionesDePuntos();
				JOptionPane.showMessageDialog(null, paqueteIdioma.format("guardadoCompletado", ruta));
				guardada = true;
			}
		}
		else {
			JOptionPane.showMessageDialog(null, paqueteIdioma.format("advertenciaHistoriaSinNombre"));
		}
		return guardada;
		
	}

	/**
	 * Keys both maps by point identifier, matching how cargarPosicionesYColoresDePuntos looks
	 * points up; write failures are only printed.
	 */
	private void guardarPosicionesDePuntos() {
		String ruta = getRutaGuardado()+".pos";
		Map<String, Point> posicionesDePuntos = new HashMap<String, Point>();
		Map<String, Color> coloresDePuntos = new HashMap<String, Color>();
		for (MiniPuntoVisible pv : puntosVisibles.values()) {
			posicionesDePuntos.put(pv.pHistoria.getIdentificador(), pv.getLocation());
			coloresDePuntos.put(pv.pHistoria.getIdentificador(), pv.getColorFormaParticular());
		}

		/********** Guardo en un archivo las posiciones de cada punto *****************/
		try (ObjectOutput objectOutput = new ObjectOutputStream(new FileOutputStream(ruta))) {
			objectOutput.writeObject(posicionesDePuntos);
			objectOutput.writeObject(coloresDePuntos);
			objectOutput.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Blocked while the working path is a directory, which is the state until a story file is
	 * named or chosen.
	 */
	private void crearNuevoPunto() {
		if(!new File(getRutaGuardado()).isDirectory())
			crearNuevoPuntoVisible(null);
		else
			JOptionPane.showMessageDialog(null, paqueteIdioma.format("advertenciaArchivoIncorrecto", getRutaGuardado()));
	}
	
	/**
	 * Moves a copy of the spawn rectangle down by a tenth of its height until it overlaps no
	 * registered point; for height 100 it tries y, y+10, y+20 and so on. The new point is
	 * registered only afterwards, so it never collides with itself.
	 */
	private MiniPuntoVisible crearNuevoPuntoVisible(PuntoHistoria punto) {
		MiniPuntoVisible pv = new MiniPuntoVisible(punto);
		pv.cambiarColor();
		pnHistorias.add(pv);
		pv.addMouseListener(abrirPuntoListener);
		Rectangle bordeNuevo = new Rectangle(bordeSalidaDePuntos);
		while (origenDePuntosTapado(bordeNuevo)) {
			bordeNuevo.setLocation(bordeNuevo.x, bordeNuevo.y + (bordeNuevo.height/10));
		}
		
		pv.setBounds(bordeNuevo);
		
		sPnl.setViewportView(pnHistorias);
		puntosVisibles.put(pv.getPuntoHistoria().getIdentificador(), pv);
		pv.addComponentListener(listenerParaSeleccion);
		pv.addKeyListener(kl);
		return pv;
	}

	/**
	 * Returns true at the first overlap with a registered point, and false when the map is empty.
	 */
	private boolean origenDePuntosTapado(Rectangle bordeOrigen) {
		boolean tapado = false;
		for (MiniPuntoVisible punto : puntosVisibles.values()) {
			if(bordeOrigen.intersects( punto.getBounds() )) {
				tapado = true;
				break;
			}
		}
		return tapado;
	}
	
	/**
	 * Keeps the old identifier before actualizarDatos because editing can change it; the map entry
	 * is then moved to the new key. On cancel the dialog's edits are discarded.
	 */
	private void modificarPunto(PuntoHistoria punto) {
		MiniPuntoVisible mpv = puntosVisibles.get(punto.getIdentificador()); //Tomo una referencia al MiniPuntoVisible
		PuntoVisible pVisible = new PuntoVisible(punto);
		if (JOptionPane.showConfirmDialog(null, pVisible, 
				paqueteIdioma.format("tituloVentanaEditarPunto", punto.getIdentificador()), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			String idPuntoVisible = punto.getIdentificador();
			pVisible.actualizarDatos();
			if(!punto.getIdentificador().equals(idPuntoVisible)) { //Si cambio el ID:
				puntosVisibles.remove(idPuntoVisible); //Lo quito del MAP
				puntosVisibles.put(punto.getIdentificador(), mpv); //Lo agrego con su nuevo ID
			}
			mpv.revalidate();
		}
		else {
			pVisible.descartarDatos();
		}
	}
	
	/**
	 * Records the current colour and location before painting the point white, so deselecting
	 * restores the colour and dragging has a starting point.
	 */
	private void seleccionar(MiniPuntoVisible mpv) {
		seleccionados.put(mpv, new ParColorPosicion(mpv.getColorFormaParticular(),mpv.getLocation()));
		mpv.cambiarColor(colorMiniPuntoSeleccionado);
	}
	
	/**
	 * Restores each selected point's stored colour, then empties the selection.
	 */
	private void deseleccionarTodo() {
		for (MiniPuntoVisible mpv : seleccionados.keySet()) {
			mpv.cambiarColor(seleccionados.get(mpv).colorOriginal);
		}
		seleccionados.clear();
	}
	
	/**
	 * Removes each selected point from the map, the story and the panel, then revalidates the
	 * remaining points and empties the selection.
	 */
	private void borrarSeleccionados() {
		for (MiniPuntoVisible mpv : seleccionados.keySet()) {
			puntosVisibles.remove(mpv.getPuntoHistoria().getIdentificador());
			getHistoria().eliminarPunto(mpv.getPuntoHistoria());
			pnHistorias.remove(mpv);
		}
		for (MiniPuntoVisible pRestante : puntosVisibles.values()) {
			pRestante.revalidate();
		}
		seleccionados.clear();
	}
	
	public static void main(String[] args) {
		
		// Builds and shows the frame on the event dispatch thread; construction errors are only
		// printed.
		EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				try {
					AdminHistoriasUI a = new AdminHistoriasUI();
					a.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
		
	}
	
	/**
	 * Per selected point, the colour to restore and the position the next drag offset is measured
	 * from.
	 */
	private static class ParColorPosicion{
		Color colorOriginal;
		Point posicionInicial;
		public ParColorPosicion(Color colorOriginal, Point posicionInicial) {
			this.colorOriginal = colorOriginal;
			this.posicionInicial = posicionInicial;
		}
	}

}
