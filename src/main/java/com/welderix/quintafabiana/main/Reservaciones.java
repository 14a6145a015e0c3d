/*
 * Runs a booking search screen in which the guest picks check-in and check-out dates, adjusts room
 * and adult counts, adds children with ages, and asks for availability. Clicks and date picks all
 * land in this activity, which keeps the chosen values in fields: the dates as "yyyy-MM-dd"
 * strings, the counts, and the child list. On "consultar" the dates are checked, connectivity is
 * tested, and servicioConsultar builds a JSON request and shows a progress dialog. The reply
 * arrives in wsOnResponse, which reads the ages array filled by servicioConsultar, so a request
 * must be sent before a reply can succeed. A successful reply is stored and opens
 * DetalleConsultaReserva.
 */
package com.welderix.quintafabiana.main;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.app.HotelDiana;
import com.welderix.quintafabiana.app.WebServices;
import com.welderix.quintafabiana.modelosdb.NinosModelo;
import com.welderix.quintafabiana.modelosdb.ReservacionesModelo;
import com.welderix.quintafabiana.utils.AppConfig;
import com.welderix.quintafabiana.utils.Connectivity;
import com.welderix.quintafabiana.utils.CustomTypefaceSpan;
import com.welderix.quintafabiana.utils.OProgressDialogView;
import com.welderix.quintafabiana.utils.TypeFaceChanger;
import com.welderix.quintafabiana.utils.UtilsHotelDiana;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, date-set listener and web-service receiver, so each of those
 * callbacks is routed to a method of this class.
 */
public class Reservaciones extends Activity implements View.OnClickListener, DatePickerDialog.OnDateSetListener,WebServices.WSInterface {

    private TextView txtCheckIn, txtCheckOut,txtHabitaciones, txtMayores, txtConsultar;
    /**
     * Set just before the date picker opens; onDateSet reads it to decide whether the picked date
     * replaces check-in (true) or check-out (false).
     */
    private boolean checkInSelected = false;
    private ImageView ivMasHabitacion, ivMenosHabitacion, ivMasAdultos, ivMenosAdultos, ivVolver;
    /**
     * Spanish month abbreviations indexed by the zero-based Calendar month, so index 0 is "ENE"
     * and index 11 is "DIC".
     */
    private List<String> listaMeses = new ArrayList<>();
    /**
     * Starting counts; onClick keeps rooms in 1–6 and adults in 1–10, while the child count only
     * grows.
     */
    private int habitaciones = 1, adultos = 1, menores = 0;
    /**
     * Both dates are held as zero-padded "yyyy-MM-dd" text, the form validarConsulta parses and
     * the request sends.
     */
    private String checkIn="", checkOut="";
    private RecyclerView rvNinos;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager manager;
    private List<NinosModelo> listaNinos = new ArrayList<>();
    /**
     * Ages 0–18 as strings; a spinner position in the child adapter is used directly as an index
     * here, so position 7 means age "7".
     */
    private List<String> listaNinosEdades = Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18");

    /**
     * Adds one child row with the current menores count as its first value and age "0", then grows
     * the list view to fit every row. onClick increments menores first, so the first child added
     * gets "1".
     */
    private void ninosUpdate() {

        listaNinos.add(new NinosModelo(String.valueOf(menores),"0"));
        rvNinos.getAdapter().notifyDataSetChanged();

        final float scale = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = rvNinos.getLayoutParams();
        // Each row gets 50 dp converted to pixels and rounded; with density 2.0 and three children
        // the height is (int)(100.5) = 100 px times 3, so 300 px.
        params.height = ((int) (50 * scale + 0.5f)) * listaNinos.size() ;
        rvNinos.setLayoutParams(params);
        rvNinos.getAdapter().notifyDataSetChanged();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reservaciones);

        TypeFaceChanger.create().setActivity(this).change();

        // The dialog cannot be dismissed by the user; it stays up from the request until
        // wsOnResponse cancels it.
        pd = new OProgressDialogView();
        pd.setCancelable(false);

        UtilsHotelDiana.getInstance().setSupportElevation(this, findViewById(R.id.llBara), 4);
        UtilsHotelDiana.getInstance().setSupportElevation(this, findViewById(R.id.txtConsultar), 4);

        rvNinos = findViewById(R.id.rvNinos);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvNinos.setLayoutManager(manager);
        // When a child's age spinner changes, the chosen age string is written into that child's
        // model, and servicioConsultar later reads it.
        adapter = new NinosAdapter(this, listaNinos, R.layout.adapter_ninos, new NinosAdapter.OnItemClickListener() {
            @Override public void onClick(int positionList, int positionSpinner) {
                listaNinos.get(positionList).setEdad(listaNinosEdades.get(positionSpinner));
            }
        });
        rvNinos.setAdapter(adapter);

        txtMayores = findViewById(R.id.txtAdultos);
        txtHabitaciones = findViewById(R.id.txtHabitacion);
        txtConsultar = findViewById(R.id.txtConsultar);
        txtConsultar.setOnClickListener(this);
        ivMasHabitacion = findViewById(R.id.ivMasHabitacion);
        ivMasHabitacion.setOnClickListener(this);
        ivMenosHabitacion = findViewById(R.id.ivMenosHabitacion);
        ivMenosHabitacion.setOnClickListener(this);
        ivMasAdultos = findViewById(R.id.ivMasAdultos);
        ivMasAdultos.setOnClickListener(this);
        ivMenosAdultos = findViewById(R.id.ivMenosAdultos);
        ivMenosAdultos.setOnClickListener(this);
        findViewById(R.id.ivMasNinos).setOnClickListener(this);
        ivVolver = findViewById(R.id.ivVolver);
        ivVolver.setOnClickListener(this);

        listaMeses.add("ENE");
        listaMeses.add("FEB");
        listaMeses.add("MAR");
        listaMeses.add("ABR");
        listaMeses.add("MAY");
        listaMeses.add("JUN");
        listaMeses.add("JUL");
        listaMeses.add("AGO");
        listaMeses.add("SEP");
        listaMeses.add("OCT");
        listaMeses.add("NOV");
        listaMeses.add("DIC");

        txtCheckIn = findViewById(R.id.txtCheckIn);
        txtCheckOut = findViewById(R.id.txtCheckOut);
        txtCheckIn.setOnClickListener(this);
        txtCheckOut.setOnClickListener(this);

        // Starts with today as check-in and tomorrow as check-out, so a freshly opened screen
        // already passes validarConsulta.
        Calendar calendario = Calendar.getInstance();
        String dia = String.valueOf(calendario.get(Calendar.DAY_OF_MONTH));
        dia = dia.length()>1?dia:"0"+dia;
        // The label holds a title line, the two-digit day and "MON/year"; the spans below start at
        // index 9, the length of "CHECK IN" plus its newline.
        String text = "CHECK IN"+"\n"+ dia+"\n"+listaMeses.get(calendario.get(Calendar.MONTH))+"/"+calendario.get(Calendar.YEAR);
        Spannable spannable = new SpannableString(text);
        // The colour runs from the day to the end, and the larger bold font covers indices 9–12,
        // the two day digits and the newline after them.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.rosaDiana)), 9, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.spansize)), 9, 12, 0);
        spannable.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(), "MyriadProBold.otf" )), 9, 12, 0);
        txtCheckIn.setText(spannable);
        // Calendar.MONTH is zero-based, so one is added before padding: month index 2 and day 5
        // become "03" and "05".
        checkIn = calendario.get(Calendar.YEAR)+"-"+ (String.valueOf(calendario.get(Calendar.MONTH)+1).length()<2?"0"+String.valueOf(calendario.get(Calendar.MONTH)+1):String.valueOf(calendario.get(Calendar.MONTH)+1))+"-"+(String.valueOf(calendario.get(Calendar.DAY_OF_MONTH)).length()<2?"0"+String.valueOf(calendario.get(Calendar.DAY_OF_MONTH)):String.valueOf(calendario.get(Calendar.DAY_OF_MONTH)));

        // Adding a day rolls over month and year as needed, so the last day of a month yields the
        // first day of the next, and the month label follows.
        calendario.add(Calendar.DAY_OF_MONTH, 1);
        String dia1 = String.valueOf(calendario.get(Calendar.DAY_OF_MONTH));
        dia1 = dia1.length()>1?dia1:"0"+dia1;
        String text2 = "CHECK OUT"+"\n"+dia1+"\n"+listaMeses.get(calendario.get(Calendar.MONTH))+"/"+calendario.get(Calendar.YEAR);
        Spannable spannable2 = new SpannableString(text2);
        // Offsets are 10 and 13 here because "CHECK OUT" plus its newline is one character longer
        // than the check-in title.
        spannable2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.rosaDiana)), 10, spannable2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable2.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.spansize)), 10, 13, 0);
        spannable2.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(), "MyriadProBold.otf" )), 10, 13, 0);
        txtCheckOut.setText(spannable2);
        checkOut = calendario.get(Calendar.YEAR)+"-"+(String.valueOf(calendario.get(Calendar.MONTH)+1).length()<2?"0"+String.valueOf(calendario.get(Calendar.MONTH)+1):String.valueOf(calendario.get(Calendar.MONTH)+1))+"-"+(String.valueOf(calendario.get(Calendar.DAY_OF_MONTH)).length()<2?"0"+String.valueOf(calendario.get(Calendar.DAY_OF_MONTH)):String.valueOf(calendario.get(Calendar.DAY_OF_MONTH)));

    }

    /**
     * Always opens on today's date, whichever field was tapped; the chosen date goes to onDateSet.
     */
    private void showDatePicker() {
        Calendar calendario = Calendar.getInstance();
        int year = calendario.get(Calendar.YEAR);
        int month = calendario.get(Calendar.MONTH);
        int day = calendario.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.PopupsTheme,this, year, month, day);

        // The minimum is one second before now, which keeps dates earlier than today out of reach.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Returns true only when check-out is strictly after check-in; equal dates give false, as does
     * text that fails to parse.
     */
    private boolean validarConsulta() {

        SimpleDateFormat formateador = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = formateador.parse(checkIn);
            date2 = formateador.parse(checkOut);
            return date2.after(date1);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivVolver: onBackPressed();break;
            case R.id.ivMasHabitacion:
                // The count stops at 6, but the label is rewritten either way, so pressing at the
                // limit leaves it unchanged.
                if(habitaciones<6) {
                    habitaciones++;
                }
                txtHabitaciones.setText(habitaciones+" x habitaciones");
                break;
            case R.id.ivMenosHabitacion:
                if(habitaciones>1) {
                    habitaciones--;
                }
                txtHabitaciones.setText(habitaciones+" x habitaciones");
                break;
            case R.id.ivMasAdultos:
                if(adultos<10) {
                    adultos++;
                }
                txtMayores.setText(adultos+" x adultos");
                break;
            case R.id.ivMasNinos:
                // The count is raised before ninosUpdate so that count and child list stay the
                // same size, which servicioConsultar relies on when it subtracts older children.
                menores++;
                ninosUpdate();
                break;
            case R.id.ivMenosAdultos:
                if(adultos>1) {
                    adultos--;
                }
                txtMayores.setText(adultos+" x adultos");
                break;
            // The flag must be set before the picker opens because onDateSet has no other way to
            // tell which date is being edited.
            case R.id.txtCheckIn: checkInSelected = true; showDatePicker(); break;
            case R.id.txtCheckOut: checkInSelected = false; showDatePicker(); break;
            case R.id.txtConsultar:
                // The order is dates first, then connectivity, so a bad date range shows its
                // message even when offline.
                if(validarConsulta()) {
                    if(Connectivity.isConnectedMobile(this) || Connectivity.isConnectedWifi(this)) {
                        servicioConsultar();
                    } else {
                        UtilsHotelDiana.getInstance().showSnackBar(this, ivMasAdultos, "Revisa tu conexión", Snackbar.LENGTH_LONG);
                    }
                } else {
                    UtilsHotelDiana.getInstance().showSnackBar(this, ivMasAdultos, "Tu fecha de CheckOut debe ser mayor que la de CheckIn", Snackbar.LENGTH_LONG);
                }
                break;
        }
    }

    private OProgressDialogView pd;

    /**
     * The picker gives a zero-based month, used directly as the listaMeses index and plus one in
     * the stored date.
     */
    @Override public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        System.out.println("view = [" + view + "], year = [" + year + "], month = [" + month + "], dayOfMonth = [" + dayOfMonth + "]");
        String dia = String.valueOf(dayOfMonth);
        dia = dia.length()>1?dia:"0"+dia;
        if(checkInSelected) {
            String text = "CHECK IN"+"\n"+dia+"\n"+listaMeses.get(month)+"/"+year;
            Spannable spannable = new SpannableString(text);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.rosaDiana)), 9, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.spansize)), 9, 12, 0);
            spannable.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(), "MyriadProBold.otf" )), 9, 12, 0);
            // The day string is already padded to two digits, so the stored check-in becomes for
            // example "year-07-09" for month index 6 and day 9.
            checkIn = year+"-"+(String.valueOf(month+1).length()<2?"0"+String.valueOf(month+1):String.valueOf(month+1))+"-"+(dia.length()<2?"0"+dia:dia);
            txtCheckIn.setText(spannable);
        } else {
            String text = "CHECK OUT"+"\n"+dia+"\n"+listaMeses.get(month)+"/"+year;
            Spannable spannable = new SpannableString(text);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.rosaDiana)), 10, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.spansize)), 10, 13, 0);
            spannable.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(), "MyriadProBold.otf" )), 10, 13, 0);
            checkOut = year+"-"+(String.valueOf(month+1).length()<2?"0"+String.valueOf(month+1):String.valueOf(month+1))+"-"+(dia.length()<2?"0"+dia:dia);
            txtCheckOut.setText(spannable);
        }
    }

    /**
     * Filled each time servicioConsultar runs and read in wsOnResponse, so it holds the ages of
     * the latest request sent.
     */
    private int[] arregloEdades;

    /**
     * Builds the availability request: the target service names at the top and, under
     * params.OPARAMS, the dates, adjusted adult and child counts, room count, extra adults and
     * child ages. Children older than 11 move into the adult count. Rooms are raised to at least
     * one per three people.
     */
    private void servicioConsultar() {

        JSONObject json = new JSONObject();
        JSONObject params;
        JSONObject oparams;

        try {
            json.put("targetWSCategory", "reservaciones_web_movil_WS");
            json.put("targetWS", "reservaDisponibilidad");
            params = new JSONObject();
            oparams = new JSONObject();
            oparams.put("checkIn", checkIn);
            oparams.put("checkOut", checkOut);

            int adultosCalculado = adultos;

            arregloEdades = new int[listaNinos.size()];
            int ninosMayoresCalculado = 0;
            for (int i = 0; i < listaNinos.size(); i++) {
                // Ages come from the fixed 0–18 list or the default "0", so each parses as a whole
                // number.
                arregloEdades[i] = Integer.valueOf(listaNinos.get(i).getEdad());
                if(arregloEdades[i]>11) {
                    ninosMayoresCalculado++;
                }
            }

            // children older than 11 are counted as adults
            int ninosMenores = menores - ninosMayoresCalculado;

            // Example: 4 adults plus children aged 5 and 13 gives one older child, so
            // adultosCalculado is 5 and ninosMenores is 2 − 1 = 1.
            adultosCalculado = adultosCalculado + ninosMayoresCalculado;

            oparams.put("numAdultos", adultosCalculado);
            oparams.put("numNinos", ninosMenores);

            int personas = adultosCalculado + ninosMenores;

            // The division is done in double so ceil rounds up: 6 people need 2 rooms, 7 people
            // need 3.
            double habitacionesNecesarias = Math.ceil(Double.valueOf(personas) / 3);

            if(habitaciones<habitacionesNecesarias) {
                // The field itself is raised and is never lowered here, so later button presses
                // start from the new value.
                habitaciones = (int)habitacionesNecesarias;
            }

            oparams.put("numHabita", habitaciones);

            // Counts adults beyond two per room, floored at zero: 5 adults in 2 rooms gives 1
            // extra, 3 adults in 2 rooms gives 0.
            int residuo = adultosCalculado - (habitaciones*2);
            residuo = Math.max(0, residuo);
            oparams.put("adultosExtra", residuo);

            // JSONObject.wrap turns the int array into a JSON array of the ages.
            oparams.put("arrEdadesKids", JSONObject.wrap(arregloEdades));

            params.put("OPARAMS", oparams);

            json.put("params", params);
            System.out.println("DATA: "+json.toString());


            // This activity is registered as the WebServices interface before the call, and its
            // wsOnResponse cancels the dialog shown next.
            WebServices.setWsInterface(this);
            pd.show(getFragmentManager(),"GIO");
            WebServices.getInstance().consultarDisponibilidad(this, json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            pd.cancel();
        }
    }

    /**
     * Cancels the progress dialog first, so it closes on every outcome, and then reads the first
     * element of the "GET" array.
     */
    @Override public void wsOnResponse(String name, String response, VolleyError volleyError) {
        pd.cancel();
        System.out.println("name = [" + name + "], response = [" + response + "], volleyError = [" + volleyError + "]");
        // A failed request (null response) is reported like a reply that can't be read.
        if (response != null) {
            try {
                JSONObject get = new JSONObject(response).getJSONArray("GET").getJSONObject(0);
                // Either an ERROR flag or a false ENCONTRO is reported as no rooms found; a
                // missing key throws and falls into the data error message.
                if(get.getBoolean("ERROR") || !get.getBoolean("ENCONTRO")) {
                    UtilsHotelDiana.getInstance().showSnackBar(this, ivVolver, "No se encontraron habitaciones disponibles.", Snackbar.LENGTH_LONG);
                } else {
                    Intent intent = new Intent(this, DetalleConsultaReserva.class);
                    // The room list is kept as JSON text via AppConfig, and a new shared
                    // ReservacionesModelo takes the ages and dates of the request just answered
                    // before the details screen starts.
                    AppConfig.getInstance().setDISPONIBILIDAD_DATA(get.getJSONArray("HABITACIONES").toString(), this);
                    HotelDiana.reservacionesModelo = new ReservacionesModelo();
                    HotelDiana.reservacionesModelo.setEdadesKids(arregloEdades);
                    HotelDiana.reservacionesModelo.setEdadesKidsString(Arrays.toString(arregloEdades));
                    HotelDiana.reservacionesModelo.setCheckIn(checkIn);
                    HotelDiana.reservacionesModelo.setCheckOut(checkOut);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                UtilsHotelDiana.getInstance().showSnackBar(this, ivVolver, "Ocurrió un error al obtener los datos", Snackbar.LENGTH_LONG);
            }
        } else {
            UtilsHotelDiana.getInstance().showSnackBar(this, ivVolver, "Ocurrió un error al obtener los datos", Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
    }
}
