/*
 * Collects card details for a pending reservation, checks them and sends the booking to the
 * server. onCreate fills the month and year spinners, installs the dash-formatting watcher on the
 * card number and keeps the spinner and checkbox choices in fields. Tapping pay runs the
 * validators, copies the card data into the shared HotelDiana.reservacionesModelo and posts a JSON
 * request built from that model. wsOnResponse reads the result and, on success, hands off to
 * guardarFolio. guardarFolio stores a history record in Realm asynchronously and then opens the
 * confirmation screen. The progress dialog shown before the request is closed on every path that
 * ends the attempt.
 */
package com.welderix.quintafabiana.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.app.HotelDiana;
import com.welderix.quintafabiana.app.WebServices;
import com.welderix.quintafabiana.modelosdb.HistorialDB;
import com.welderix.quintafabiana.modelosdb.RealmDB;
import com.welderix.quintafabiana.modelosdb.ReservacionesModelo;
import com.welderix.quintafabiana.utils.OProgressDialogViewV4;
import com.welderix.quintafabiana.utils.SimpleTextSpinnerAdapter;
import com.welderix.quintafabiana.utils.TypeFaceChanger;
import com.welderix.quintafabiana.utils.UtilsHotelDiana;

import io.realm.Realm;

import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tarjeta extends AppCompatActivity implements View.OnClickListener, WebServices.WSInterface {

    private ImageView ivVolver;
    private LinearLayout llPagar;
    private EditText etNumero, etCodigoTarjeta;
    private CheckBox cbTerminos;
    /**
     * The index order matters: onClick picks entries 0, 1 and 2 by the card number's first digit.
     */
    private List<String> listaTipos = Arrays.asList("Visa", "Master Card", "American Express");
    private List<String> listaMeses = Arrays.asList("01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12");
    /**
     * Filled once by llenarAnios and read by the year spinner listener, so positions in the
     * spinner match indexes here.
     */
    private List<String> listaAnios = new ArrayList<String>();
    private Spinner spinnerMes, spinnerAnio;
    /**
     * Both stay null until the spinner listeners report a selection, and validarAnio and
     * validarMes fail while either is null.
     */
    private String mesSeleccionado, anioSeleccionado;
    /**
     * Kept between attempts, so a number whose first digit is not 3, 4 or 5 reuses the type from
     * an earlier tap, or "" on the first tap.
     */
    private String tipoSeleccionado = "";
    private OProgressDialogViewV4 pd;
    private TextView txtAviso;
    /**
     * Mirrors the terms checkbox through its change listener.
     */
    private boolean terminos = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarjeta);

        TypeFaceChanger.create()
                .setActivity(this)
                .change();

        UtilsHotelDiana.getInstance().setSupportElevation(this, findViewById(R.id.llBara), 4);

        pd = new OProgressDialogViewV4();
        pd.setCancelable(false);

        ivVolver = findViewById(R.id.ivVolver);
        cbTerminos = findViewById(R.id.cbTerminos);
        ivVolver.setOnClickListener(this);
        llPagar = findViewById(R.id.llPagar);
        txtAviso = findViewById(R.id.txtTerminos);
        txtAviso.setOnClickListener(this);
        llPagar.setOnClickListener(this);

        spinnerMes = findViewById(R.id.spinnerMes);
        spinnerAnio = findViewById(R.id.spinnerAnio);


        spinnerMes.setAdapter(new SimpleTextSpinnerAdapter(Tarjeta.this, R.layout.simple_text_spinner, listaMeses, Typeface.createFromAsset(getAssets(), "MyriadProLight.otf")));
        spinnerAnio.setAdapter(new SimpleTextSpinnerAdapter(Tarjeta.this, R.layout.simple_text_spinner, llenarAnios(), Typeface.createFromAsset(getAssets(), "MyriadProLight.otf")));

        etNumero = findViewById(R.id.etNumero);
        etCodigoTarjeta = findViewById(R.id.etCodigo);

    inicializarTarjeta();

        spinnerMes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mesSeleccionado = listaMeses.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerAnio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                anioSeleccionado = listaAnios.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        cbTerminos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                terminos = isChecked;
            }
        });


    }

    /**
     * Appends twenty consecutive years starting at the current one to the field and returns it.
     * With current year N, the list is N to N+19. Calling it again would append another twenty
     * entries.
     */
    private List<String> llenarAnios(){
            Calendar calendar = Calendar.getInstance();
            int anioActual = calendar.get(Calendar.YEAR);
            int maximo = anioActual + 20;
            for (int item = anioActual; item < maximo; item++){
                listaAnios.add(String.valueOf(item));
            }
        return listaAnios;
    }



    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ivVolver:{
                onBackPressed();
                break;
            }
            case R.id.llPagar:{
                // The validators run in this order and stop at the first false one, so only that
                // one shows its own message, after which the terms message is shown as well.
                if(!validarAnio() || !validarCodigo() || !validarMes() || !validarTarjeta() || !terminos){
                    UtilsHotelDiana.getInstance().showSnackBar(Tarjeta.this, cbTerminos, "Acepta los terminos y condiones", Snackbar.LENGTH_LONG);
                }else{

                    // Keeps only the last two characters, so a four-digit year is sent as two
                    // digits, and a value of two characters or fewer is used as is.
                    HotelDiana.reservacionesModelo.setAnioTarjeta((anioSeleccionado.length() > 2 ? anioSeleccionado.substring(anioSeleccionado.length() - 2) : anioSeleccionado));
                    HotelDiana.reservacionesModelo.setMesTarjeta(mesSeleccionado);
                    HotelDiana.reservacionesModelo.setCodigoTarjeta(etCodigoTarjeta.getText().toString());
                    // The stored number keeps the dashes inserted by the watcher.
                    HotelDiana.reservacionesModelo.setNumeroTarjeta(etNumero.getText().toString());
                    // The first digit picks the card type: 4 for Visa, 5 for Master Card, 3 for
                    // American Express.
                    if(etNumero.getText().toString().startsWith("4")){
                        tipoSeleccionado = listaTipos.get(0);
                    }
                    if(etNumero.getText().toString().startsWith("5")){
                        tipoSeleccionado = listaTipos.get(1);
                    }
                    if(etNumero.getText().toString().startsWith("3")){
                        tipoSeleccionado = listaTipos.get(2);
                    }

                    HotelDiana.reservacionesModelo.setTipoTarjeta(tipoSeleccionado);
                    // Registered before the request so that the reply is delivered to wsOnResponse
                    // of this activity.
                    WebServices.setWsInterface(this);

                        try {

                            // targetWSCategory and targetWS name the remote operation, and params
                            // carries the customer block ADATOSCTE and the room list DATOSHAB.
                            JSONObject data = new JSONObject();
                            data.put("targetWSCategory", "reservaciones_web_movil_WS");
                            data.put("targetWS", "reservacionSave");


                            JSONObject params = new JSONObject();


                            JSONObject padre = new JSONObject();
                            // txtNombre holds the given names and surnames joined by a space,
                            // while txtApellidos repeats the surnames alone.
                            padre.put("txtNombre", HotelDiana.reservacionesModelo.getNombres() + " " + HotelDiana.reservacionesModelo.getApellidos());
                            padre.put("txtApellidos", HotelDiana.reservacionesModelo.getApellidos());
                            padre.put("txtTel", HotelDiana.reservacionesModelo.getTel());
                            padre.put("txtCiudad", HotelDiana.reservacionesModelo.getCiudad());

                            // The email and every card field are sent as Base64 of their UTF-8
                            // bytes. With Base64.DEFAULT the encoded text ends with a line
                            // terminator.
                            padre.put("txtEmail", Base64.encodeToString(HotelDiana.reservacionesModelo.getEmail().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
                            padre.put("cboTipoTarjeta", Base64.encodeToString(HotelDiana.reservacionesModelo.getTipoTarjeta().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
                            padre.put("cboMesTarjeta", Base64.encodeToString(HotelDiana.reservacionesModelo.getMesTarjeta().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
                            padre.put("cboAnhoTarjeta", Base64.encodeToString(HotelDiana.reservacionesModelo.getAnioTarjeta().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
                            padre.put("txtNumeroTar", Base64.encodeToString(HotelDiana.reservacionesModelo.getNumeroTarjeta().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
                            padre.put("txtNumeroSeg", Base64.encodeToString(HotelDiana.reservacionesModelo.getCodigoTarjeta().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));

                            padre.put("txtObservaciones", HotelDiana.reservacionesModelo.getTxtObservaciones());


                            params.put("ADATOSCTE", padre);

                            // DATOSHAB always holds one object, the single room selected in the
                            // model.
                            JSONArray array = new JSONArray();
                            JSONObject objeto = new JSONObject();
                            objeto.put("idHabitacion", HotelDiana.reservacionesModelo.getHabitacionesModelo().getIdHabitacion());
                            array.put(objeto);

                            params.put("DATOSHAB", array);


                            data.put("params", params);

                            // The dialog is shown only after the payload is complete, and the
                            // catch below closes it if building fails.
                            pd.show(getSupportFragmentManager(), "GIO");
                            WebServices.getInstance().reservar(this, data.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                            UtilsHotelDiana.getInstance().showSnackBar(Tarjeta.this, cbTerminos, "Error al reservar, intenta de nuevo.", Snackbar.LENGTH_LONG);
                            pd.cancel();
                        }


                }


                break;
            }
            case R.id.txtTerminos:{
                startActivity(new Intent(this, AvisoPrivacidad.class));
                break;
            }
        }
    }

    private void inicializarTarjeta(){
        // Formats the card number as groups of four digits separated by dashes
        etNumero.addTextChangedListener(new TextWatcher() {

            StringBuilder sb = new StringBuilder();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The builder is shared between the three callbacks of one edit. A fresh one is
                // created before each change and read in afterTextChanged.
                sb = new StringBuilder();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                sb.setLength(0);

                // A deletion (count 0) copies the text unchanged, so removing characters never
                // re-inserts dashes.
                if (count > 0) {

                    for (int i = 0; i < s.length(); i++) {

                        char c = s.charAt(i);


                        // Indexes 4, 9 and 14 are where dashes sit in the formatted text. Typing a
                        // fifth digit gives "12345", which becomes "1234-5". Typing again gives
                        // "1234-56", where index 4 is already '-', so the builder gets "1234--56".
                        if (i == 4) {

                            sb.append("-");
                            sb.append(c);

                        } else if (i == 9) {

                            sb.append("-");
                            sb.append(c);

                        } else if (i == 14) {

                            sb.append("-");
                            sb.append(c);

                        } else {
                            sb.append(c);
                        }

                    }

                } else {

                    sb.append(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                String texto = sb.toString();
                sb.delete(0, sb.length());
                // Collapses the doubled dash from that case, so "1234--56" becomes "1234-56".
                sb.append(texto.replace("--","-"));

                if (!sb.toString().equals(etNumero.getText().toString())) {

                    etNumero.setText(sb.toString());
                    // Moves the cursor to the end, because setText would otherwise put it at the
                    // start.
                    etNumero.setSelection(etNumero.getText().length());

                }
            }
        });
    }

    /**
     * etCodigoTarjeta.length() counts the characters of the field's text.
     */
    private boolean validarCodigo(){
        boolean resultado = false;
        // Three characters, or four for an American Express card (first digit 3, as in onClick).
        if(etCodigoTarjeta.length() == (etNumero.getText().toString().startsWith("3") ? 4 : 3)){
            resultado = true;
        }else{
            resultado = false;
            UtilsHotelDiana.getInstance().showSnackBar(Tarjeta.this, etCodigoTarjeta, "Código incorrecto.", Snackbar.LENGTH_LONG);
        }
        return resultado;
    }
    private boolean validarTarjeta(){
        boolean resultado = false;
        // 19 characters means 16 digits plus the 3 dashes added by the watcher; an American
        // Express number has 15 digits, so 18.
        if(etNumero.length() == (etNumero.getText().toString().startsWith("3") ? 18 : 19)){
            resultado = true;
        }else{
            resultado = false;
            UtilsHotelDiana.getInstance().showSnackBar(Tarjeta.this, etNumero, "Ingresa un número de tarjeta válido.", Snackbar.LENGTH_LONG);
        }
        return resultado;
    }

    /**
     * Compares the first day of the selected card month with the first day of the current month.
     * With current month 5 of year N, a card set to 05 of year N gives equal dates and passes,
     * while 04 of year N fails.
     */
    private boolean validarAnio(){
        boolean resultado = false;
        if(mesSeleccionado != null && anioSeleccionado != null){
            int anioTarjeta = Integer.parseInt(anioSeleccionado);
            int mesTarjeta = Integer.parseInt(mesSeleccionado);

            int anioActual = Calendar.getInstance().get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, hence the +1.
            int mesActual = Calendar.getInstance().get(Calendar.MONTH) + 1;

            // Both dates fall on the first of the month. The card month must not be before the
            // current month, so a card that expires this month still passes.
            String actual = "01/" + (String.valueOf(mesActual).length() > 1  ? "" : "0") + mesActual + "/" + anioActual;
            String futuro = "01/" + (String.valueOf(mesTarjeta).length() > 1  ? ""  : "0") + mesTarjeta + "/" + anioTarjeta;
            SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Date date1 = myFormat.parse(actual, new ParsePosition(0));
            Date date2 = myFormat.parse(futuro, new ParsePosition(0));

            if(date2.compareTo(date1) >= 0){
                resultado = true;
            }else{
                UtilsHotelDiana.getInstance().showSnackBar(Tarjeta.this, etCodigoTarjeta, "Tarjeta caducada", Snackbar.LENGTH_LONG);
                resultado = false;
            }

        }else{
            UtilsHotelDiana.getInstance().showSnackBar(Tarjeta.this, etCodigoTarjeta, "Tarjeta caducada", Snackbar.LENGTH_LONG);
        }

        return resultado;
    }
    private boolean validarMes(){
        boolean resultado = false;

        // mesSeleccionado only takes values from listaMeses (01 to 12), so once both spinners have
        // reported a selection the range check passes.
        if(mesSeleccionado != null && anioSeleccionado != null){

            int mesTarjeta = Integer.parseInt(mesSeleccionado);

            if(mesTarjeta > 0 && mesTarjeta < 13){
                resultado = true;
            }else{
                resultado = false;
                UtilsHotelDiana.getInstance().showSnackBar(Tarjeta.this, etCodigoTarjeta, "Tarjeta caducada.", Snackbar.LENGTH_LONG);
            }

        }else{
            UtilsHotelDiana.getInstance().showSnackBar(Tarjeta.this, etCodigoTarjeta, "Tarjeta caducada", Snackbar.LENGTH_LONG);
        }
        return resultado;
    }

    private void guardarFolio(final String checkin, final String checkout, final String fecha, final String folio, final String nombre, final String mensaje){
        // The record is written on a Realm background thread, and the success and error callbacks
        // then run the UI work.
        RealmDB.getInstance().getRealm().executeTransactionAsync(new Realm.Transaction(){
            @Override
            public void execute(Realm realm) {
                HistorialDB historialDB = new HistorialDB();
                // The id comes from the shared HotelDiana.historialId counter, and
                // copyToRealmOrUpdate replaces any stored record that has the same id.
                historialDB.setId(HotelDiana.historialId.incrementAndGet());
                historialDB.setCheckin(checkin);
                historialDB.setCheckout(checkout);
                historialDB.setFecha(fecha);
                historialDB.setFolio(folio);
                historialDB.setNombre(nombre);
                realm.copyToRealmOrUpdate(historialDB);

            }
        }, new Realm.Transaction.OnSuccess(){

            @Override
            public void onSuccess() {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(Tarjeta.this, findViewById(R.id.main), "transition");
                        // The reveal starts at the centre of the main view, for example x 0 and
                        // width 1080 give revealX 540.
                        int revealX = (int) (findViewById(R.id.main).getX() + findViewById(R.id.main).getWidth() / 2);
                        int revealY = (int) (findViewById(R.id.main).getY() + findViewById(R.id.main).getHeight() / 2);
                        Intent intent = new Intent(Tarjeta.this, ReservacionFinalizada.class);
                        intent.putExtra(ReservacionFinalizada.EXTRA_CIRCULAR_REVEAL_X, revealX);
                        intent.putExtra(ReservacionFinalizada.EXTRA_CIRCULAR_REVEAL_Y, revealY);
                        intent.putExtra("folio", folio);
                        intent.putExtra("mensaje", mensaje);
                        // These flags start the confirmation screen in a new task and clear the
                        // old one, so back navigation cannot return to the booking screens. This
                        // activity is also finished.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        pd.cancel();
                        ActivityCompat.startActivity(Tarjeta.this, intent, options.toBundle());
                        finish();
                    }else{
                        // On older versions the confirmation opens with no transition or flags,
                        // and this activity stays in the back stack.
                        Intent intent = new Intent(Tarjeta.this, ReservacionFinalizada.class);
                        intent.putExtra("folio", folio);
                        intent.putExtra("mensaje", mensaje);
                        pd.cancel();
                        startActivity(intent);
                    }
            }

        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                // The booking already sent is not retried, and only the error message is shown.
                pd.cancel();
                UtilsHotelDiana.getInstance().showSnackBar(Tarjeta.this, cbTerminos, "Error al reservar, intenta de nuevo.", Snackbar.LENGTH_LONG);
            }
        });
    }

    @Override
    public void wsOnResponse(String name, String response, VolleyError volleyError) {
        System.out.println("name = [" + name + "], response = [" + response + "], volleyError = [" + volleyError + "]");
        if(response != null){
            try {

                JSONObject respuesta = new JSONObject(response);

                // Success is decided by the resultado flag of the first element of the save array.
                // A missing key throws and is handled by the catch.
                if(respuesta.getJSONArray("save").getJSONObject(0).getBoolean("resultado")){

                    JSONObject respuestaMultiple = respuesta.getJSONArray("save").getJSONObject(0);
                    String mensaje = "";
                    // msjCorreo is optional, and the confirmation screen gets an empty message
                    // when it is absent.
                    if(respuestaMultiple.has("msjCorreo")){
                        if(respuestaMultiple.getString("msjCorreo") != null){
                            mensaje = respuestaMultiple.getString("msjCorreo");
                        }
                    }
                    // The booking is kept in the history; guardarFolio then opens the finished
                    // screen and closes the dialog.
                    String hoy = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    // The dialog stays open here, because guardarFolio's callbacks close it.
                    guardarFolio(HotelDiana.reservacionesModelo.getCheckIn(), HotelDiana.reservacionesModelo.getCheckOut(), hoy, respuestaMultiple.getString("folio"), HotelDiana.reservacionesModelo.getNombres(), mensaje);



                }else{
                    pd.cancel();
                    UtilsHotelDiana.getInstance().showSnackBar(Tarjeta.this, cbTerminos, "Error al reservar, intenta de nuevo.", Snackbar.LENGTH_LONG);
                }



            } catch (JSONException e) {
                e.printStackTrace();
                pd.cancel();
                UtilsHotelDiana.getInstance().showSnackBar(Tarjeta.this, cbTerminos, "Error al reservar, intenta de nuevo.", Snackbar.LENGTH_LONG);
            }
        }else{
            // A null response means the request failed, and the VolleyError is only printed above.
            pd.cancel();
            UtilsHotelDiana.getInstance().showSnackBar(Tarjeta.this, cbTerminos, "Error al reservar, intenta de nuevo.", Snackbar.LENGTH_LONG);
        }

    }

    @Override
    protected void onDestroy() {
        // No listener or callback is removed here; the WebServices callback set by onClick stays
        // registered.
        super.onDestroy();
    }
}
