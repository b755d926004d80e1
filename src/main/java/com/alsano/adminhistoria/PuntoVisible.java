/*
 * An editable Swing panel for one story point. It fills text fields and combos with the point's
 * entry identifier and phrase, receiver, emitter, location and music, and shows one row per exit.
 * Edits stay in the widgets until actualizarDatos writes them to the PuntoHistoria and its
 * Historia, or descartarDatos rolls them back. A new exit is requested from the Historia as soon
 * as its button is pressed, so discarding queues it for deletion. Removing a row only queues its
 * exit, and ejecutarCambios deletes the queued exits from the story.
 */
package com.alsano.adminhistoria;

import com.alsano.historia.Historia;
import com.alsano.historia.Personaje;
import com.alsano.historia.PuntoHistoria;
import com.alsano.historia.SalidaPuntoHistoria;
import com.alsano.iconos.Iconos;
import com.alsano.io.Util;
import com.alsano.mya.Musica;
import com.alsano.mya.Ubicacion;
import com.alsano.swing.BotonAccion;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class PuntoVisible extends MiniPuntoVisible{
	/**
	 * These arrays are copied once, when the class is initialised, so every panel's combos offer
	 * the choices that existed at that moment.
	 */
	private static Personaje[] personajes = Personaje.getPersonajes().toArray(new Personaje[0]);
	private static Ubicacion[] ubicaciones = Ubicacion.getUbicaciones().toArray(new Ubicacion[0]);
	private static Musica[] musicas = Musica.getMusicas().toArray(new Musica[0]);
	
	private JTextField txtfID;
	private JTextField txtfEntrada;

	private JComboBox<Personaje> cbEmisor;
	private JComboBox<Personaje> cbReceptor;
	private JComboBox<Ubicacion> cbUbicacion;
	private JComboBox<Musica> cbMusica;

	private JPanel pnlSalidas;
	
	/**
	 * Both queues stay null until the first row is marked, which is why every reader checks for
	 * null first.
	 */
	private List<SalidaVisible> salidasParaAgregar;
	private List<SalidaVisible> salidasParaEliminar;
	
	static {
		// Registered once for the class. BotonAccion routes each command string here, and
		// getObjetoReceptor returns the third constructor argument: the PuntoVisible for "Nueva
		// Salida", the SalidaVisible row for "Borrar Salida".
		BotonAccion.addListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				switch(e.getActionCommand()) {
				case "Nueva Salida":
					PuntoVisible pv =  (PuntoVisible)((BotonAccion)e.getSource()).getObjetoReceptor();
					SalidaVisible salidaNueva = pv.nuevaSalida();
					// Recording the new row lets descartarDatos delete its exit again if the edit
					// is cancelled.
					salidaNueva.marcarSalidaAgregada();
					salidaNueva.txtfFrase.selectAll();
					salidaNueva.txtfFrase.requestFocus();
					break;
				case "Borrar Salida":
					SalidaVisible salida = (SalidaVisible)((BotonAccion)e.getSource()).getObjetoReceptor();
					// The row leaves the view now, but its exit is only removed from the story
					// when ejecutarCambios runs.
					salida.eliminarSalidaVisible();
					salida.marcarSalidaParaEliminar();
					break;
				}
				
			}
		});
	}
	
	public PuntoVisible(PuntoHistoria punto) {
		super(punto);
		removeMouseListener(ma);
	}

	public void actualizarDatos() {
		// A changed identifier goes through the Historia rather than a setter on the entry, and
		// only when the text actually differs.
		if(!txtfID.getText().equals(pHistoria.getEntrada().getIdentificador())) {
			administradorHistorias.getHistoria().cambiarIdentificadorEntrada(pHistoria.getEntrada(),txtfID.getText());
		}
		pHistoria.getEntrada().setFrase(txtfEntrada.getText());
		pHistoria.setEmisor((Personaje)cbEmisor.getSelectedItem());
		pHistoria.setReceptor((Personaje)cbReceptor.getSelectedItem());
		administradorHistorias.getHistoria().setUbicacion((Ubicacion)cbUbicacion.getSelectedItem(),pHistoria);
		administradorHistorias.getHistoria().setMusica((Musica)cbMusica.getSelectedItem(),pHistoria);
		// Every row was built by nuevaSalida as a SalidaVisible, which this cast relies on.
		for(MiniSalidaVisible s:salidas) {
			s.salida.setFrase(((SalidaVisible)s).txtfFrase.getText());
		}
		ejecutarCambios();
	}
	

	/**
	 * Deletes the exit of every queued row. A null queue means nothing was ever marked.
	 */
	public void ejecutarCambios() {
		if(salidasParaEliminar!=null) {
			for(SalidaVisible sv:salidasParaEliminar) {
				administradorHistorias.getHistoria().eliminarSalida(sv.salida);
			}
		}
	}
	
	/**
	 * Clearing the deletion queue first keeps the exits of rows removed during this edit. Then
	 * every added exit is queued and deleted. Example: two rows added and one old row removed
	 * leads to the two new exits being deleted and the old one kept.
	 */
	public void descartarDatos() {
		if(salidasParaEliminar!=null)
			salidasParaEliminar.clear();
		if(salidasParaAgregar!=null) {
			for(SalidaVisible sv:salidasParaAgregar) {
				sv.marcarSalidaParaEliminar();
			}
		}
		ejecutarCambios();
	}
	
	public boolean dentroDeLimites() {
		return true;
	}
	
	/**
	 * The entry field starts disabled in crearElementosBase and is enabled only when the point has
	 * an entry to show.
	 */
	protected void cargarPunto(PuntoHistoria punto) {
		super.cargarPunto(punto);
		if(punto.getEntrada()!=null) {
			txtfID.setText(punto.getEntrada().getIdentificador());
			txtfEntrada.setText(punto.getEntrada().getFrase());
			txtfEntrada.setEnabled(true);
		}
		cbEmisor.setSelectedItem(punto.getEmisor());
		cbReceptor.setSelectedItem(punto.getReceptor());
		cbUbicacion.setSelectedItem(administradorHistorias.getHistoria().getUbicacion(punto));
		cbMusica.setSelectedItem(administradorHistorias.getHistoria().getMusica(punto));
	}
	
	/**
	 * Builds a header with two rows (identifier, location, preview and music; then receiver and
	 * entry phrase) at the north, and the emitter row above the exit rows in the centre.
	 * cargarPunto reads these fields, so they must exist before it runs.
	 */
	protected void crearElementosBase() {
		super.crearElementosBase();
		setLayout(new BorderLayout(0, 0));

		JPanel pnCabecera = new JPanel();
		pnCabecera.setLayout(new BoxLayout(pnCabecera, BoxLayout.Y_AXIS));

		JPanel pnIdentificador = new JPanel();
		FlowLayout flowLayout = (FlowLayout) pnIdentificador.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		pnCabecera.add(pnIdentificador);
		
		btnPunto.setVisible(false);
		JLabel lblId = new JLabel(paqueteIdioma.format("punto"));
		pnIdentificador.add(lblId);

		txtfID = new JTextField();
		pnIdentificador.add(txtfID);
		txtfID.setColumns(4);
		
		JLabel lblUbicacion = new JLabel(paqueteIdioma.format("en").toLowerCase());
		pnIdentificador.add(lblUbicacion);
		
		cbUbicacion = new JComboBox<>(ubicaciones);
		pnIdentificador.add(cbUbicacion);
		
		JButton btnPrevisualizar = new JButton(paqueteIdioma.format("previsualizar")+" "+paqueteIdioma.format("punto"));
		btnPrevisualizar.addActionListener(e -> previsualizarPunto());
		btnPrevisualizar.setFocusPainted(false);
		pnIdentificador.add(btnPrevisualizar);
		

		JPanel pnEntrada = new JPanel();
		pnEntrada.add(new JLabel(paqueteIdioma.format("receptor")));
		
		cbReceptor = new JComboBox<>(personajes);
		pnEntrada.add(cbReceptor);
		
		JLabel lblEntrada = new JLabel(paqueteIdioma.format("dice")+":");
		pnEntrada.add(lblEntrada);

		txtfEntrada = new JTextField();
		pnEntrada.add(txtfEntrada);
		txtfEntrada.setColumns(50);
		txtfEntrada.setEnabled(false);

		// The prefill runs only while the entry phrase stored in the point is empty, so choosing a
		// receiver never overwrites written text.
		cbReceptor.addActionListener(e->{
			if(pHistoria.getEntrada().getFrase().equals(""))
				rellenarTextDesdeCombo(cbReceptor, txtfEntrada, "fraseEntrada", "receptorVacio");
			});
		pnCabecera.add(pnEntrada);
		
		
		add(pnCabecera, BorderLayout.NORTH);
		
		// The music combo is appended to the identifier row after the header was placed, so it
		// appears at the end of that first line.
		cbMusica = new JComboBox<>(musicas);
		pnIdentificador.add(new JLabel(paqueteIdioma.format("musica")));
		pnIdentificador.add(cbMusica);
		

		
		JPanel pnResponder = new JPanel(new BorderLayout());
		pnlSalidas = new JPanel(new FlowLayout(FlowLayout.LEFT));

		pnResponder.setPreferredSize(new Dimension(500,300));
		add(pnResponder, BorderLayout.CENTER);
		JPanel pnEmisor = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnEmisor.add(new JLabel(paqueteIdioma.format("emisor")));
		
		cbEmisor = new JComboBox<>(personajes);
		pnEmisor.add(cbEmisor);
		
		// Passing this makes the panel the receiver that the static listener casts to
		// PuntoVisible.
		JButton btnNuevaSalida = new BotonAccion(paqueteIdioma.format("nuevaRespuesta"), "Nueva Salida", this);
		pnEmisor.add(btnNuevaSalida);

		// New exits can be requested only while an emitter is selected.
		cbEmisor.addActionListener(e -> btnNuevaSalida.setEnabled(cbEmisor.getSelectedItem()!=null));
		pnResponder.add(pnEmisor,BorderLayout.NORTH);
		
		
		
		pnResponder.add(pnlSalidas,BorderLayout.CENTER);
	}
	
	private void previsualizarPunto() {
		// The && short-circuits, so the story is saved only after OK, and the game starts only if
		// guardarHistoria returns true.
		if(JOptionPane.showConfirmDialog(null, paqueteIdioma.format("advertenciaGuardarAntesDeVisualizar"),"Warning",JOptionPane.OK_CANCEL_OPTION)==JOptionPane.OK_OPTION &&
				administradorHistorias.guardarHistoria()){

			try {
				// Lanza el juego empezando en este punto y muestra lo que escriba en la salida de error
				// (en otro hilo, para que el editor siga atendiendo mientras el juego corre; su salida estándar se descarta)
				Process proceso = new ProcessBuilder("java","-jar",
						paqueteIdioma.format("nombreJuegoJAR"),administradorHistorias.getHistoria().getNombre(),pHistoria.getIdentificador())
						.directory(Util.getDirectorioDeClase(Historia.class)).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();

				// readLine returns null once the game closes its error stream, which ends this
				// thread.
				new Thread(() -> {
					try (BufferedReader br = new BufferedReader( new InputStreamReader( proceso.getErrorStream() ) )) {


						StringBuilder sb = new StringBuilder();
						String line;

						while ((line = br.readLine()) != null) {
							sb.append(line+"\n");
						}

						// An empty buffer means the game wrote nothing to standard error. The
						// dialog is posted to the Swing event thread because this code runs on the
						// reader thread.
						if(!sb.toString().equals(""))
							SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, paqueteIdioma.format("errorPrevisualizar",sb.toString())));

					} catch (IOException e) {
						e.printStackTrace();
					}
				}).start();

			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, paqueteIdioma.format("errorPrevisualizar",e.getMessage()));
			}
		}
	}
	
	/**
	 * With a selected character, enables the field, fills it with formatoRellenar applied to the
	 * character's name, and selects it so typing replaces it. Without one, it disables the field
	 * and shows the formatoVaciar text.
	 */
	private void rellenarTextDesdeCombo(JComboBox<Personaje> comboBox, JTextField cuadroTexto, String formatoRellenar, String formatoVaciar) {
		if(comboBox.getSelectedItem()!=null) {
			cuadroTexto.setEnabled(true);
			Personaje personaje = (Personaje)comboBox.getSelectedItem();
			cuadroTexto.setText(paqueteIdioma.format(formatoRellenar, personaje.getNombre()));
			cuadroTexto.selectAll();
			cuadroTexto.requestFocus();
		}
		else {
			cuadroTexto.setEnabled(false);
			cuadroTexto.setText(paqueteIdioma.format(formatoVaciar));
		}
	}

	/**
	 * Adds one row per stored exit. A null exit list adds none.
	 */
	protected void cargarSalidas(PuntoHistoria punto) {
		if(punto.getSalidas()!=null)
			for(SalidaPuntoHistoria salida:punto.getSalidas())
				nuevaSalida(salida);
	}
	
	/**
	 * The Historia creates the exit for this point first, then the row is built around it.
	 */
	private SalidaVisible nuevaSalida() {
		return this.nuevaSalida(administradorHistorias.getHistoria().agregarSalida(pHistoria));
	}

	private SalidaVisible nuevaSalida(SalidaPuntoHistoria salida) {
		SalidaVisible nuevaSalida = new SalidaVisible(salida);
		salidas.add(nuevaSalida);
		// Only blank phrases are prefilled from the emitter combo, so exits loaded with text keep
		// it.
		if(salida.getFrase()==null || salida.getFrase().equals(""))
			rellenarTextDesdeCombo(cbEmisor, nuevaSalida.txtfFrase, "textoNuevaRespuesta", null);
		// pnlSalidas uses FlowLayout, which ignores the BorderLayout constraint, so rows simply
		// flow left to right.
		pnlSalidas.add(nuevaSalida, BorderLayout.CENTER);
		validate();
		return nuevaSalida;
	}

	/**
	 * One exit row showing the exit identifier, a conclusion button, a delete button and an
	 * editable phrase.
	 */
	private class SalidaVisible extends MiniSalidaVisible{
		private JTextField txtfFrase;

		int tamaño=20;
		private ImageIcon iconoBorrar = Iconos.getIcono(Iconos.BORRAR,tamaño);

		protected SalidaVisible(SalidaPuntoHistoria salida) {
			super(salida);
			setLayout(new FlowLayout());
			add(new JLabel(salida.getIdentificador()));
			
			// The inherited conclusion button is replaced by one from crearBotonConclusion with
			// abrirPuntoListener attached. It is shown, labelled with the target point's
			// identifier, only when the exit has a conclusion.
			remove(btnConclusion);
			btnConclusion = crearBotonConclusion(this.salida);
			btnConclusion.addMouseListener(AdminHistoriasUI.abrirPuntoListener);
			PuntoHistoria pConclusion = this.salida.getConclusion();
			if(pConclusion!=null) {
				btnConclusion.setText(pConclusion.getIdentificador());
				btnConclusion.setVisible(true);
			}
			else
				btnConclusion.setVisible(false);
			add(btnConclusion);

			// The row itself is the receiver, so "Borrar Salida" reaches this SalidaVisible.
			JButton btnEliminar = new BotonAccion(null, "Borrar Salida", this);
			btnEliminar.setContentAreaFilled(false);
			btnEliminar.setBorder(null);
			btnEliminar.setIcon(iconoBorrar);
			add(btnEliminar);

			txtfFrase = new JTextField();
			// A null or empty phrase leaves the field blank, so nuevaSalida's prefill from the
			// emitter takes over.
			if(salida.getFrase()!=null && !salida.getFrase().equals(""))
				txtfFrase.setText(salida.getFrase());
			txtfFrase.setColumns(65);
			add(txtfFrase);
			
		}

		private void marcarSalidaParaEliminar() {
			if(salidasParaEliminar==null)
				salidasParaEliminar = new LinkedList<SalidaVisible>();
			salidasParaEliminar.add(this);
		}

		private void marcarSalidaAgregada() {
			if(salidasParaAgregar==null)
				salidasParaAgregar = new LinkedList<SalidaVisible>();
			salidasParaAgregar.add(this);
		}

		/**
		 * Swing does not re-lay out a container after remove, so revalidate and repaint are needed
		 * to close the gap.
		 */
		private void eliminarSalidaVisible() {
			pnlSalidas.remove(this);
			pnlSalidas.revalidate();
			pnlSalidas.repaint();
		}
	}
}
