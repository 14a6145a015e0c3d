/*
 * Collects a guest's reservation details and either submits them to the web service or, for a
 * room, hands them to the card screen. The launching intent's extras set the mode once in onCreate
 * through idSpa, idHabitacion and nombre, and onClick uses the same fields to pick a sender. The
 * date and time pickers both write into myCalendar. updateLabel and updateLabelTime show its
 * value, and changeDateFormat turns it into the date string the server gets. Each sender registers
 * this activity with WebServices and shows the blocking progress dialog, and wsOnResponse closes
 * the dialog and reports the outcome.
 */
package com.welderix.quintafabiana.main;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.VolleyError;
import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.app.HotelDiana;
import com.welderix.quintafabiana.app.WebServices;
import com.welderix.quintafabiana.modelosdb.HabitacionesDisponiblesModelos;
import com.welderix.quintafabiana.utils.Connectivity;
import com.welderix.quintafabiana.utils.ControlKeyBoard;
import com.welderix.quintafabiana.utils.OProgressDialogViewV4;
import com.welderix.quintafabiana.utils.TypeFaceChanger;
import com.welderix.quintafabiana.utils.UtilsHotelDiana;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reservation form with four modes. A spa booking is chosen when "spaID" is present, a hotel room
 * booking when "idHabitacion" is present (it goes on to Tarjeta). A restaurant booking is chosen
 * when the name is "Restaurante Vinia". Anything else is an event booking. The result comes back
 * through wsOnResponse.
 */
public class DatosReservacion extends AppCompatActivity implements View.OnClickListener, WebServices.WSInterface {
    private ImageView ivVolver;
    private TextView tvSuite;
    private EditText etFecha, etAsistentes, etNombre, etTelefono, etCorreo, etNombreEvento, etHora, etDescripcion;
    private LinearLayout llContinuar;
    CardView cvNombreEvento;
    /**
     * Shared by the date and time pickers, so choosing an hour keeps the chosen day. Every sender
     * reads the date from here, not from the etFecha text.
     */
    final Calendar myCalendar = Calendar.getInstance(Locale.getDefault());
    final Calendar myCalendar2 = Calendar.getInstance(Locale.getDefault());
    private OProgressDialogViewV4 pd;
    private String nombre;
    /**
     * Stays 0 when the intent carries no "eventoID", and 0 is then sent as tipo_evento.
     */
    private int idEvento;
    private int idSpa;
    private int idHabitacion;
    private CardView cvHora, cvDescripcion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_reservacion);
        TypeFaceChanger.create().setActivity(this).change();
        ControlKeyBoard.getKontrol().setKeyBoard(this);
        // -1 is the sentinel for "not in this mode". Both checks later compare against it, so a
        // real id of -1 would be treated as absent.
        idSpa = getIntent().getIntExtra("spaID", -1);
        idHabitacion = getIntent().getIntExtra("idHabitacion", -1);
        if (getIntent().getStringExtra("eventoID") != null) {
            // The id arrives as a String extra and is parsed to an int here.
            idEvento = Integer.valueOf(getIntent().getStringExtra("eventoID"));
        }
        // Picks the title from the mode's extra: "spaNombre" for spa, "habitacion" for a room,
        // otherwise "evento". Nothing else checks it for null before the name comparison below.
        nombre = idSpa != -1 ? getIntent().getStringExtra("spaNombre") : idHabitacion != -1 ? getIntent().getStringExtra("habitacion") : getIntent().getStringExtra("evento");
        pd = new OProgressDialogViewV4();
        pd.setCancelable(false);
        // Raises the top bar (R.id.llBara) with an elevation of 4.
        UtilsHotelDiana.getInstance().setSupportElevation(this, findViewById(R.id.llBara), 4);
        cvNombreEvento = findViewById(R.id.cvNombreEvento);
        ivVolver = findViewById(R.id.ivVolver);
        ivVolver.setOnClickListener(this);
        tvSuite = findViewById(R.id.txtHabitacion);
        tvSuite.setText(nombre);
        etHora = findViewById(R.id.etHora);
        cvHora = findViewById(R.id.cvHora);
        etDescripcion = findViewById(R.id.etDescripcion);
        cvDescripcion = findViewById(R.id.cvDescripcion);
        // The hour and description cards only appear for the restaurant. In other modes etHora
        // stays empty and is never sent.
        if (nombre.equals("Restaurante Vinia")) {
            cvHora.setVisibility(View.VISIBLE);
            cvDescripcion.setVisibility(View.VISIBLE);
        }
        etFecha = findViewById(R.id.etFecha);
        etAsistentes = findViewById(R.id.etPersonas);
        etNombre = findViewById(R.id.etNombre);
        etNombreEvento = findViewById(R.id.etNombreEvento);
        etTelefono = findViewById(R.id.etTelefono);
        etCorreo = findViewById(R.id.etCorreo);
        llContinuar = findViewById(R.id.llContinuar);
        llContinuar.setOnClickListener(this);
        // Spa and room modes hide the event name, and validarDatos skips that field for them.
        if (idHabitacion != -1) {
            // Rooms show the description card because continuarReservacionHotel stores its text as
            // the observations.
            cvDescripcion.setVisibility(View.VISIBLE);
        }
        if (idSpa != -1 || idHabitacion != -1) {
            cvNombreEvento.setVisibility(View.GONE);
            // Changes only the hint; the same field still feeds numero_asistentes or
            // cant_personas.
            etAsistentes.setHint("Numero de personas");
        }
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                // Calendar months are 0-based, so monthOfYear 2 is March and shows as "03" in the
                // label.
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(1);
            }
        };

        TimePickerDialog.OnTimeSetListener time = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                myCalendar.set(Calendar.MINUTE, minute);
                updateLabelTime(1);
            }
        };

        etHora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on the calendar's current hour and minute. The last argument,
                // false, picks a 12-hour picker, but the label is written in 24-hour form, so 3:30
                // PM shows as "15:30".
                new TimePickerDialog(DatosReservacion.this, time, myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), false).show();
            }
        });

        etFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(DatosReservacion.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // A minimum one second before now blocks past days and still lets today be chosen.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
        });
    }

    /**
     * Only i == 1 updates etFecha; any other value formats the date and discards it.
     */
    private void updateLabel(int i) {
        String myFormat = "dd/MM/yyyy";
        // Locale.US keeps the digits ASCII whatever the device locale is. Day 5 of March shows as
        // "05/03/" followed by the year.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        if (i == 1)
            etFecha.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateLabelTime(int i) {
        String myFormat = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        if (i == 1)
            etHora.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Any non-empty argument gives "0" and an empty one gives "". A null argument throws.
     */
    private String getEventID(String evento) {
        if (!evento.equals("")) {
            return "0";
        }
        return "";
    }

    private String getSpaID(String evento) {
        if (!evento.equals("")) {
            return "0";
        }
        return "";
    }

    /**
     * Formats the shared calendar with the given pattern. "yyyy-MM-dd" turns the same day 5 of
     * March into the year followed by "-03-05". validarDatos requires etFecha to be filled, which
     * only the picker does, so a sender always gets a chosen date.
     */
    private String changeDateFormat(String newFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(newFormat, Locale.US);
        return sdf.format(myCalendar.getTime());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivVolver:
                onBackPressed();
                break;

            // A room goes on to Tarjeta. Spa is chosen when idSpa is set, then restaurant by name,
            // otherwise an event.
            case R.id.llContinuar:
                if (validarDatos()) {
                    if (idHabitacion != -1) {
                        continuarReservacionHotel();
                    } else if (idSpa == -1) {
                        if (nombre.equals("Restaurante Vinia")) {
                            enviarReservacionRest();
                        } else {
                            enviarReservacion();
                        }
                    } else {
                        enviarReservacionSpa();
                    }
                } else {
                    // Any failed check gives this one message, which covers the 10-digit phone
                    // rule and the e-mail format.
                    UtilsHotelDiana.getInstance().showSnackBar(this, etCorreo, "Por favor completa tus datos, los numeros deben tener 10 dígitos y revisa que tu correo sea válido", Snackbar.LENGTH_LONG);
                }
                break;
        }
    }

    private void enviarReservacion() {
        Map<String, String> params = new HashMap<>();
        // Event mode: this map's keys differ from the restaurant's ("tel") and the spa's
        // ("nombre_contacto", "fecha").
        params.put("nombre", etNombre.getText().toString());
        params.put("correo", etCorreo.getText().toString());
        params.put("telefono", etTelefono.getText().toString());
        params.put("fecha_evento", changeDateFormat("yyyy-MM-dd"));
        params.put("tipo_evento", String.valueOf(idEvento));
        params.put("nombre_evento", etNombreEvento.getText().toString());
        params.put("numero_asistentes", etAsistentes.getText().toString());
        // Sends only on mobile data or Wi-Fi; otherwise it shows a snackbar and the dialog never
        // opens.
        if (Connectivity.isConnectedMobile(this) || Connectivity.isConnectedWifi(this)) {
            // Registers this activity so that the reply reaches wsOnResponse. It has to happen
            // before the request is sent.
            WebServices.setWsInterface(this);
            // Not cancelable, so the user waits until wsOnResponse calls pd.cancel().
            pd.show(getSupportFragmentManager(), "GIO");
            // The spa sender calls the same method with true; here the flag is false.
            WebServices.getInstance().enviarReservacion(this, params, false);
        } else {
            UtilsHotelDiana.getInstance().showSnackBar(this, llContinuar, "Revisa tu conexión a internet", Snackbar.LENGTH_LONG);
        }
    }

    private void enviarReservacionRest() {
        Map<String, String> params = new HashMap<>();
        params.put("nombre", etNombre.getText().toString());
        params.put("correo", etCorreo.getText().toString());
        params.put("tel", etTelefono.getText().toString());
        // Empty if no hour was picked, because validarDatos does not check etHora.
        params.put("hora", etHora.getText().toString());
        params.put("fecha_evento", changeDateFormat("yyyy-MM-dd"));
        // In restaurant mode the event-name card is visible and required by validarDatos.
        params.put("nombre_evento", etNombreEvento.getText().toString());
        params.put("numero_asistentes", etAsistentes.getText().toString());
        params.put("observaciones", etDescripcion.getText().toString());
        if (Connectivity.isConnectedMobile(this) || Connectivity.isConnectedWifi(this)) {
            WebServices.setWsInterface(this);
            pd.show(getSupportFragmentManager(), "GIO");
            WebServices.getInstance().enviarReservacionRest(this, params, false);
        } else {
            UtilsHotelDiana.getInstance().showSnackBar(this, llContinuar, "Revisa tu conexión a internet", Snackbar.LENGTH_LONG);
        }
    }

    private void enviarReservacionSpa() {
        Map<String, String> params = new HashMap<>();
        params.put("nombre_contacto", etNombre.getText().toString());
        params.put("correo", etCorreo.getText().toString());
        params.put("telefono", etTelefono.getText().toString());
        params.put("fecha", changeDateFormat("yyyy-MM-dd"));
        // The spa id from the intent goes out as tipo_servicio.
        params.put("tipo_servicio", String.valueOf(idSpa));
        params.put("cant_personas", etAsistentes.getText().toString());
        if (Connectivity.isConnectedMobile(this) || Connectivity.isConnectedWifi(this)) {
            WebServices.setWsInterface(this);
            pd.show(getSupportFragmentManager(), "GIO");
            WebServices.getInstance().enviarReservacion(this, params, true);
        } else {
            UtilsHotelDiana.getInstance().showSnackBar(this, llContinuar, "Revisa tu conexión a internet", Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Room mode: the guest's data and the room go into HotelDiana.reservacionesModelo, which Tarjeta
     * completes with the card and sends. The form has no last names or city.
     */
    private void continuarReservacionHotel() {
        HotelDiana.reservacionesModelo.setNombres(etNombre.getText().toString());
        HotelDiana.reservacionesModelo.setApellidos("");
        HotelDiana.reservacionesModelo.setTel(etTelefono.getText().toString());
        HotelDiana.reservacionesModelo.setCiudad("");
        HotelDiana.reservacionesModelo.setEmail(etCorreo.getText().toString());
        HotelDiana.reservacionesModelo.setTxtObservaciones(etDescripcion.getText().toString());
        // Bundles the room id and title with the guest count from the "huespedes" extra (0 if
        // absent), which DetalleConsultaReserva supplies.
        HotelDiana.reservacionesModelo.setHabitacionesModelo(new HabitacionesDisponiblesModelos(idHabitacion, nombre, 0, null, null, null, getIntent().getIntExtra("huespedes", 0)));
        // The form is not finished, so going back from Tarjeta returns here with the data kept.
        startActivity(new Intent(this, Tarjeta.class));
    }

    /**
     * Name, date and attendees must be non-empty, the e-mail must pass validateEmail, and the
     * event name is required unless idSpa or idHabitacion is set. The hour is never checked.
     */
    private boolean validarDatos() {
        // The phone text needs more than 9 characters: "5512345678" (10) passes and "551234567"
        // (9) fails. Only the length is checked, not the characters. Each check uses the current
        // field text.
        boolean valido = (etNombre.getText().toString().length() > 0) && (etFecha.getText().toString().length() > 0) && (etAsistentes.getText().toString().length() > 0) &&
                (etTelefono.getText().toString().length() > 9) && UtilsHotelDiana.validateEmail(etCorreo.getText().toString());
        // Only event and restaurant modes reach this extra check.
        if (idSpa == -1 && idHabitacion == -1) {
            valido = valido && (etNombreEvento.getText().toString().length() > 0);
        }
        return valido;
    }

    @Override
    public void wsOnResponse(String name, String response, VolleyError volleyError) {
        // Closed first so the dialog goes away on every outcome, including errors.
        pd.cancel();
        System.out.println("name = [" + name + "], response = [" + response + "], volleyError = [" + volleyError + "]");
        // A null response (a failed request) shows the error message too.
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only exito == 1 counts as success. A missing key or a non-number throws
                // JSONException, which leads to the catch below.
                if (jsonObject.getInt("exito") == 1) {
                    UtilsHotelDiana.getInstance().showSnackBar(this, llContinuar, "Se ha registrado tu reservación", Snackbar.LENGTH_LONG);
                    // The 1.5-second delay lets the success snackbar show before MainActivity
                    // opens and this screen finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(DatosReservacion.this, MainActivity.class));
                            finish();
                        }
                    }, 1500);
                } else {
                    UtilsHotelDiana.getInstance().showSnackBar(this, llContinuar, "Ocurrió un error al registrar tu reservación, por favor intenta de nuevo", Snackbar.LENGTH_LONG);
                }
            } catch (JSONException e) {
                UtilsHotelDiana.getInstance().showSnackBar(this, llContinuar, "Ocurrió un error al registrar tu reservación, por favor intenta de nuevo", Snackbar.LENGTH_LONG);
            }
        } else {
            UtilsHotelDiana.getInstance().showSnackBar(this, llContinuar, "Ocurrió un error al registrar tu reservación, por favor intenta de nuevo", Snackbar.LENGTH_LONG);
        }
    }

    @Override
    protected void onDestroy() {
        // Only passes through to the superclass.
        super.onDestroy();
    }
}
