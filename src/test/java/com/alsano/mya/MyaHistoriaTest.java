/*
 * Checks MyaHistoria's file round trip. A saved and reloaded story keeps its fields, points and
 * links. Music, characters and locations come back as the gestor's own instances, as the
 * assertSame checks show. A failed save, and a stream holding a class outside the allow list, each
 * surface as UncheckedIOException.
 */
package com.alsano.mya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alsano.historia.Personaje;
import com.alsano.historia.PuntoHistoria;
import com.alsano.historia.SalidaPuntoHistoria;
import com.alsano.identificable.GestorIdentificables;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MyaHistoriaTest {
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @Test
    public void laHistoriaGuardadaSeLeeIgual() throws Exception {
        // The gestor is one static field in Identificable, so setting it through Personaje also
        // serves Musica, Ubicacion and the readResolve used while loading.
        Personaje.setGestor(new GestorIdentificables());
        Musica musica = Musica.getMusicas().iterator().next();
        MyaHistoria historia = new MyaHistoria("Prueba");
        historia.setIdSkin("Neon");
        historia.setMusica(musica);
        PuntoHistoria inicio = historia.crearNuevoPunto();
        PuntoHistoria fin = historia.crearNuevoPunto();
        inicio.getEntrada().setFrase("Hola");
        inicio.setEmisor(Personaje.getPersonaje("3"));
        inicio.setReceptor(Personaje.getPersonaje("8"));
        historia.agregarSalida(inicio).setConclusion(fin);
        // This second answer is left without a conclusion.
        historia.agregarSalida(inicio).setFrase("Adiós");
        historia.setUbicacion(Ubicacion.getUbicacion("2"), fin);
        historia.setMusica(musica, fin);

        String ruta = new File(carpeta.getRoot(), "prueba.mya").getPath();
        MyaHistoria.guardarHistoria(ruta, historia);
        MyaHistoria leida = MyaHistoria.cargarHistoria(ruta);

        assertEquals("Prueba", leida.getNombre());
        assertEquals("Neon", leida.getIdSkin());
        assertSame(musica, leida.getMusica());
        List<PuntoHistoria> puntos = leida.getPuntosHistoria();
        assertEquals(2, puntos.size());
        PuntoHistoria inicioLeido = puntos.get(0);
        PuntoHistoria finLeido = puntos.get(1);
        assertEquals("#0", inicioLeido.getIdentificador());
        assertEquals("Hola", inicioLeido.getEntrada().getFrase());
        assertSame(Personaje.getPersonaje("3"), inicioLeido.getEmisor());
        assertSame(Personaje.getPersonaje("8"), inicioLeido.getReceptor());
        List<SalidaPuntoHistoria> salidas = inicioLeido.getSalidas();
        // Identifiers follow creation order: the first point is #0 and its first answer S1.
        assertEquals("S1", salidas.get(0).getIdentificador());
        assertSame(finLeido, salidas.get(0).getConclusion());
        assertEquals("Adiós", salidas.get(1).getFrase());
        // Lookup by finLeido works because serialization restores the map keys as the same point
        // instances the list holds.
        assertSame(Ubicacion.getUbicacion("2"), leida.getUbicacion(finLeido));
        assertSame(musica, leida.getMusica(finLeido));
    }

    @Test(expected = UncheckedIOException.class)
    public void unGuardadoFallidoNoPasaEnSilencio() {
        // The temporary folder itself is passed as the path; opening a directory for writing fails
        // with an IOException that guardarHistoria wraps.
        MyaHistoria.guardarHistoria(carpeta.getRoot().getPath(), new MyaHistoria("Prueba"));
    }

    @Test(expected = UncheckedIOException.class)
    public void unArchivoConOtrasClasesNoSeLee() throws Exception {
        File otro = carpeta.newFile("otro.mya");
        try (ObjectOutputStream salida = new ObjectOutputStream(new FileOutputStream(otro))) {
            // Date is not on the allow list, so readObject rejects it with InvalidClassException,
            // wrapped as UncheckedIOException.
            salida.writeObject(new Date());
        }
        MyaHistoria.cargarHistoria(otro.getPath());
    }
}
