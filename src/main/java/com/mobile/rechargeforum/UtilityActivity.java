/*
 * Runs an electricity bill payment screen. The user picks an operator from an image spinner or a
 * searchable list, enters a consumer number plus any extra fields that operator needs, can fetch
 * the customer's name and bill amount, and then sends a payment request. Three operator arrays are
 * read at the same spinner position to get the display name, the icon and the lookup code, and the
 * chosen name decides which extra rows are shown and how the fetch and the request are built.
 * Network calls run off the UI thread and hand their text back through a Handler or
 * AsyncTask.onPostExecute. The balance is fetched at start and after each sent request, and the
 * proceed check compares the entered amount with that shown balance.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilityActivity extends Activity {
	private TextView textuserbalance;
	private EditText rechedtmobile;
	private Button rechbtnphbook;
	private EditText rechedtname;
	private EditText rechedtamount;
	private Spinner rechspinoperator;
	private Button utbtncustinfo;
	private Button rechbtnproceed;
	private Button rechbtnproceedcancel;
	private ImageView imageViewback;
	private TableRow tablerowcity;
	private Spinner rechspincity;
	private TableRow tablerowcycle;
	private EditText rechedtcycle;
	private TableRow tablerowbillunit;
	private EditText rechedtbillunit;
	private EditText rechedtmobilecust;
	private Button rechbtnphbookcust;
	private TableRow tablerowbillgroup;
	private EditText rechedtbillgroup;
	private ListView ListViewlast;
	private ArrayAdapter<String> adapterc;


	

	/**
	 * Display names for the operator spinner. Index 0 is the "Select Operator..." placeholder,
	 * which the selection listener, the fetch handler and the proceed handler all treat as no
	 * operator. Several handlers compare the selected name against fixed strings, so renaming an
	 * entry changes which extra fields it shows and which request layout it gets.
	 */
	private final String[] eleProviders1 = new String[] { "Select Operator...","AdaniElectricityMumbaiLimited","AjmerVidyutVitranNgmLtd","APEPDCL-EasternPowerDistCoAPLtd","APSPDCL-SouthernPowerDistCoAPLtd","AssamPowerDistCoLtd _NON-RAPDR","AssamPowerDistributionCompanyLtd_RAPDR","BangaloreElectricitySupplyCompany","BharatpurElectricityServicesLtd","BikanerElectricitySupplyLimited","BrihanMumbaiElectSupplyandTptUt","BSESRajdhaniPowerLimitedDelhi","BSESYamunaPowerLimitedDelhi","CalcuttaElectricitySupplyLtd","ChamundeshwariElectricitySupplyCorpLtd","ChhattisgarhStateElectricityBoard","DakshinGujaratVijCompanyLimited","DakshinHaryanaBijliVitranNigam","DamanandDiuElectricityDepartment","DepartmentofPowerGovtofArunachalPradesh","DepartmentofPowerNagaland","DNHPowerDistributionCompanyLimited","ElectricityDepartmentChandigarh","GoaElectricityDepartment","GovernmentofPuducherryElectricityDept","GulbargaElectricitySupplyCompanyLimited","HimachalPradeshStateElectBoard","HubliElectricitySupplyCompanyLtd","IndiaPowerCorporationWestBengal","IndiaPowerCorporationLtdBihar","IRMEnergyPrivateLimited","JaipurVidyutVitranNigam","JammuandKashmirPowerDevDept","JamshedpurUtilitiesandServicesCompanyLimited","JharkhandBijliVitranNigamLimited","JodhpurVidyutVitranNigamLtd","JaipurandAjmerViyutVitranNigam","KanpurElectricitySupplyCompany","RajasthanRajyaVidyutPrasaranNigamLimited","SOUTHBIHARPOWERDISTRIBUTIONCOMPANYLTD","PurvanchalVidyutVitaranNigamLimited","KeralaStateElectricityBoardLtd","KotaElectricityDistributionLtd","MangaloreElectricitySupplyCompanyLTD","MPPoorvKshetraVidyutVitaran-URBAN","MadhyaGujaratVijCompanyLimited","MadhyaPradeshMadhyaKshetraVidyutVitaranCoLtd-Rural","MadhyaPradeshMadhyaKshetraVidyutVitaranCoLtd-Urban","MadhyaPradeshPaschimKshetraVidyutVitaran","MadhyaPradeshPoorvKshetraVidyutVitaran-RURAL","MeghalayaPowerDistributionCorporationLtd","MeghalayaPowerDistCorpLtd","MPPoorvaKshetraVidtVtrnCoLtdJblpr-NGBbillsys","NewDelhiMunicipalCouncil-Electricity","MSEDCLimited","MuzaffarpurVidyutVitranLtd","NDMCELECTRICITY","NESCOOdisha-Indore","NoidaPowerCompanyLimited","NorthBiharPowerDistributionCompanyLtd","PaschimGujaratVijCompanyLimited","Power&ElectricityDepartment-Mizoram","PunjabStatePowerCorporationLtd","SikkimPower-RURAL","SikkimPower-URBAN","SNDLNagpur","SouthBiharPowerDistributionCompanyLtd","SOUTHCOOdisha","TamilNaduElectricityBoard","TataPowerMumbai","TATAPower-Delhi","TorrentGasMoradabadLimitedFormerlySitiEnergyLimited","TorrentPower","TorrentPower-Agra","TorrentPower-Ahmedabad","TorrentPower-Bhiwandi","TorrentPower-Surat","TPAjmerDistributionLtd","TPCentralOdishaDistributionLtd","TripuraStateElectricityCorporationLtd","UttarGujaratVijCompanyLimited","UttarHaryanaBijliVitranNigam","UttarPradeshPowerCorpLtd-RURAL","UttarPradeshPowerCorpLtd-URBAN","UttarakhandPowerCorporationLimited","WESCOUtility","WestBengalStateElectricity","DepartmentofPowerNagaland","HimachalPradeshStateElectricityBoard","KanpurElectricitySupplyCompanyLtd","KeralaStateElectricityBoardLtd.(KSEBL)","MadhyaPradeshPoorvKshetraVidyutVitaranCompanyLimited(MPPKVVCL)-JabalpurUrban","MangaloreElectricitySupplyCompanyLTD","MPPoorvaKshetraVidyutVitaranJa-NGB","NewDelhiMunicipalCouncil(NDMC)-Electricity","SIKKIMPower-RAPDR(URBAN)","SikkimPowerNON-RAPDRP","TataPowerLimited-Delhi","DepartmentofPower-ArunachalPradesh","ElectricityDepartmentChandigarh","GovtofPuducherryElectricityDept","JammuandKashmirPowerDevelpDept","LakshadweepElectricityDepartment","Power&ElectricityDepartment-Mizoram","TPCentralOdishaDistributionLtd"};
							
							
							
	/**
	 * Icons that CustomAdapter shows beside each operator name, taken from the same position as
	 * the name.
	 */
	private final Integer[] eleProvidersImages1 = { R.drawable.selectopt,R.drawable.adani,R.drawable.ajmer,R.drawable.apepdcl,R.drawable.apepdcl,R.drawable.apdcl,R.drawable.apdcl,R.drawable.bescom,R.drawable.besl,R.drawable.cesc,R.drawable.bestele,R.drawable.bsesrajdhani,R.drawable.bsesyamuna,R.drawable.cesce,R.drawable.cese,R.drawable.cpgcl,R.drawable.dgvcl,R.drawable.dhbvn,R.drawable.ddl,R.drawable.dopeg,R.drawable.dopnagaland,R.drawable.dnhpdcl,R.drawable.edc,R.drawable.goaelectricity,R.drawable.gop,R.drawable.gescom,R.drawable.hpscl,R.drawable.hescom,R.drawable.indiapower,R.drawable.indiapower,R.drawable.irmenergy,R.drawable.jvvnl,R.drawable.pdd,R.drawable.jusco,R.drawable.jbvnl,R.drawable.jvvnl,R.drawable.ajmer,R.drawable.kescl,R.drawable.rajele,R.drawable.sbpdcl,R.drawable.puvvnl,R.drawable.kseb,R.drawable.cesc,R.drawable.mescom,R.drawable.madhyaele,R.drawable.mgvcl,R.drawable.madhya,R.drawable.madhya,R.drawable.mppachim,R.drawable.mppoorva,R.drawable.meecl,R.drawable.meecl,R.drawable.mppoorva,R.drawable.ndmc,R.drawable.msedc,R.drawable.nb,R.drawable.ndmc,R.drawable.nesco,R.drawable.npcl,R.drawable.nb,R.drawable.pgvcl,R.drawable.pedm,R.drawable.pspcl,R.drawable.sikkim,R.drawable.sikkim,R.drawable.sndl,R.drawable.sbpdcl,R.drawable.southco,R.drawable.tneb,R.drawable.tatapower,R.drawable.tatapower,R.drawable.torrent,R.drawable.torrent,R.drawable.torrent,R.drawable.torrent,R.drawable.torrent,R.drawable.torrent,R.drawable.tpadl,R.drawable.tpcodl,R.drawable.tsecl,R.drawable.ugvcl,R.drawable.uhbvn,R.drawable.uppcl,R.drawable.uppcl,R.drawable.upcl,R.drawable.wesco,R.drawable.wbsedcl,R.drawable.dopnagaland,R.drawable.hpscl,R.drawable.kseb,R.drawable.kseb,R.drawable.mppoorva,R.drawable.mescom,R.drawable.mppoorva,R.drawable.delhi,R.drawable.sikkim,R.drawable.sikkim,R.drawable.tatapower,R.drawable.pdd,R.drawable.edc,R.drawable.gop,R.drawable.pdd,R.drawable.lk,R.drawable.pedm,R.drawable.tpcodl};
	
	
	
	/**
	 * Lookup codes sent as ServiceName in the bill fetch, read at the same index as the selected
	 * name. An empty code hides the customer-info button, and a click then stops with a toast that
	 * names the operator.
	 */
	private final String[] eleProvidershhcode = new String[] { "","AEML","AVVNL","APEPDCL","APCPDCL","NRAPDR","RAPDR","BESCOM","BSEL","BKSEL","","BSESR","BSESY","CESC","CESCOM","CSPDCL","DGVCL","DHBVN","DNDE","ARPDOP","NDOP","DNHPDCL","CEDC","GOAELC","PGPED","GESCOM","HPSEBL","HESCOM","IPCL","","","JVVNL","JKPDD","JUSCO","","JDVVNL","","KESCO","","SBPDCL","","KSEB","KEDL","","","MESCOMR","MPPKVVCLMR","MPPKVVCLMU","MPPKVVCL","MPPKVVCLPUR","MPDCL","MPDCL","MPPKVVCLPUR","NDMC","MSEDC","MSEDC","","NESCO","NOIDA","NBPDCL","PGVCL","MPED","PSPCL","SPR","SPU","","SBPDCL","SOUTHCO","TNEB","TATAMU","TATA","","","TORRENTAGRA","TORRENTAHME","TORRENTBHIVA","TORRENTSURAT","TPADL","TPCODL","TSECL","UGVCL","UHBVN","UPPCLR","UPPCL","UPCL","WESCO","WBSEEDCL","NDOP","HPSEBL","KESCO","KSEB","MPPKVVCLPUU","MESCOMR","MPPKVVCLPUU","NDMC","SPU","SPR","TATA","ARPDOP","CEDC","PGPED","JKPDD","LED","MPED","TPCODL"};

	/**
	 * Cities for the operator that needs one. Position 0 is the placeholder and is rejected. The
	 * chosen text itself goes into Option1 of the fetch and into the request string.
	 */
	private final String[] cityarray = new String[] { "Select City...","Agra","Ahmedabad","Bhiwandi","Surat"};
								
	private final Integer[] cityarrayImages = { R.drawable.selectopt,R.drawable.aaa,R.drawable.aaa,R.drawable.bbb,R.drawable.sss};

	
	private List<ContactBean> listc = new ArrayList<ContactBean>();
	private List<String> nameListc = new ArrayList<String>();
	private String fetchednumberc = "";
	private String cnumberc = "";


	/**
	 * Working copies of the operator arrays. Every handler below reads these rather than the final
	 * arrays above, so they must keep the same order.
	 */
	private String[] menuItemsoperatorHome = new String[0];
	private Integer[] mThumbIdsfinaloperator = new Integer[0];
	private String[] menuItemsoperatorInfo = new String[0];

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utility_screen);
		PreferenceManager.getDefaultSharedPreferences(this);
		
		
		textuserbalance = (TextView) findViewById(R.id.textuserbalance);
		rechedtmobile = (EditText) findViewById(R.id.rechedtmobile);
		rechbtnphbook = (Button) findViewById(R.id.rechbtnphbook);
		rechedtname = (EditText) findViewById(R.id.rechedtname);
		rechedtamount = (EditText) findViewById(R.id.rechedtamount);
		rechspinoperator = (Spinner) findViewById(R.id.rechspinoperator);
		Button rechbtnhghtariff = (Button) findViewById(R.id.rechbtnhghtariff);
		utbtncustinfo = (Button) findViewById(R.id.utbtncustinfo);
		rechbtnproceed = (Button) findViewById(R.id.rechbtnproceed);
		rechbtnproceedcancel= (Button) findViewById(R.id.rechbtnproceedcancel);
		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		tablerowcity = (TableRow) findViewById(R.id.tablerowcity);
		rechspincity = (Spinner) findViewById(R.id.rechspincity);
		tablerowcycle= (TableRow) findViewById(R.id.tablerowcycle);
		rechedtcycle = (EditText) findViewById(R.id.rechedtcycle);
		tablerowbillunit = (TableRow) findViewById(R.id.tablerowbillunit);
		rechedtbillunit = (EditText) findViewById(R.id.rechedtbillunit);
		tablerowbillgroup = (TableRow) findViewById(R.id.tablerowbillgroup);
		rechedtbillgroup = (EditText) findViewById(R.id.rechedtbillgroup);
		rechedtmobilecust = (EditText) findViewById(R.id.rechedtmobilecust);
		rechbtnphbookcust = (Button) findViewById(R.id.rechbtnphbookcust);

		
		
		// The city spinner uses the same icon-and-text CustomAdapter as the operator spinner, with
		// its own two parallel arrays.
		CustomAdapter adaptercity = new CustomAdapter(UtilityActivity.this, R.layout.spinner, cityarray, cityarrayImages);
		rechspincity.setAdapter(adaptercity);
		adaptercity.notifyDataSetChanged();
				

		
		// Logs the lengths of the three operator arrays. The selection listener indexes the info
		// array at the name's position, so the info and icon arrays need at least as many entries
		// as the names.
		Log.e("TAG", "eleProvidersImages1  "+eleProvidersImages1.length);
		Log.e("TAG", "eleProvidersImages1  "+eleProviders1.length);
		Log.e("TAG", "eleProvidersImages1  "+eleProvidershhcode.length);
		
		menuItemsoperatorHome = eleProviders1;
		mThumbIdsfinaloperator = eleProvidersImages1;
		menuItemsoperatorInfo = eleProvidershhcode;

		
		// The names array is rebuilt from the text that Apputils.arrayToString returns, split on
		// commas. The spinner, the search dialog, the selection listener and the proceed handler
		// all read this rebuilt array.
		menuItemsoperatorHome = Apputils.arrayToString(menuItemsoperatorHome).split(",");

		
		CustomAdapter adapter = new CustomAdapter(UtilityActivity.this, R.layout.spinner, menuItemsoperatorHome, mThumbIdsfinaloperator);
		rechspinoperator.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Starting on the placeholder makes the selection listener hide every operator-specific
		// row and the customer-info button.
		rechspinoperator.setSelection(0);
		
		
		
		// Opens a full-screen list of operator names with a search box. Tapping a name selects it
		// in the spinner, which fires the selection listener as a normal pick would.
		rechbtnhghtariff.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// dialog with edittext and listview
				final Dialog viewDialog = new Dialog(UtilityActivity.this);
				viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater factoryView1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				final View fullDialogView = factoryView1.inflate(R.layout.contactsearchrecharge, null);
				viewDialog.setContentView(fullDialogView);
				viewDialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);

				try{
					viewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				}catch (Exception e) {
				}

				viewDialog.show();

				ListView listView = (ListView) fullDialogView.findViewById(R.id.ListView01);
				final EditText inputSearch = (EditText) fullDialogView.findViewById(R.id.EditText01);

				// Both lists start as the same names array. The second is the fixed source that
				// the filter searches, and the first is the shown list, which each filter pass
				// replaces.
				final operatorAdapter1 adapterbnk = new operatorAdapter1(UtilityActivity.this, menuItemsoperatorHome, menuItemsoperatorHome, viewDialog);
				listView.setAdapter(adapterbnk);
				listView.setTextFilterEnabled(true);
				adapterbnk.notifyDataSetChanged();

				inputSearch.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable paramAnonymousEditable) {
					}

					@Override
					public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1,int paramAnonymousInt2, int paramAnonymousInt3) {

					}
					@Override
					public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
						// Each keystroke runs the adapter's filter again. Clearing the box gives
						// an empty constraint, which restores the full list.
						adapterbnk.getFilter().filter(paramAnonymousCharSequence);
					}
				});
			}
		});

		rechspinoperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Chooses the account hint and the extra input rows for the selected operator. The
			// same name tests appear again in the fetch and proceed handlers, so all three must
			// change together.
			public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {
				String opp = menuItemsoperatorHome[pos];
				String oppinfo = menuItemsoperatorInfo[pos];
				
				// The placeholder hides the customer-info button and every extra row. The hint
				// keeps whatever the last operator set.
				if(pos==0){
					utbtncustinfo.setVisibility(View.GONE);
					tablerowcity.setVisibility(View.GONE);
					tablerowcycle.setVisibility(View.GONE);
					tablerowbillunit.setVisibility(View.GONE);
					tablerowbillgroup.setVisibility(View.GONE);

				}else{
					Log.e("TAG", "oppinfo    "+oppinfo);
					// With no lookup code, the customer-info button is hidden.
					if(oppinfo.equalsIgnoreCase("")){
						utbtncustinfo.setVisibility(View.GONE);
					}else{
						utbtncustinfo.setVisibility(View.VISIBLE);
					}
					
					
					// The city-based operator needs a service number plus a city choice.
					if(opp.equalsIgnoreCase("TorrentPower")){
						rechedtmobile.setHint("Service Number");
						tablerowcity.setVisibility(View.VISIBLE);
						tablerowcycle.setVisibility(View.GONE);
						tablerowbillunit.setVisibility(View.GONE);
						tablerowbillgroup.setVisibility(View.GONE);

					}else if(opp.equalsIgnoreCase("RelianceEnergyMumbai") || opp.equalsIgnoreCase("MSEDCLimited")){
						// These operators need a cycle and a bill unit. The fetch sends them as
						// Option2 and Option1.
						rechedtmobile.setHint("Account Number");
						tablerowcity.setVisibility(View.GONE);
						tablerowcycle.setVisibility(View.VISIBLE);
						tablerowbillunit.setVisibility(View.VISIBLE);
						tablerowbillgroup.setVisibility(View.GONE);

					}else if(opp.equalsIgnoreCase("AdaniElectricityMumbaiLimited")){
						// This operator needs a cycle only.
						rechedtmobile.setHint("Account Number");
						tablerowcity.setVisibility(View.GONE);
						tablerowcycle.setVisibility(View.VISIBLE);
						tablerowbillunit.setVisibility(View.GONE);
						tablerowbillgroup.setVisibility(View.GONE);

					}else if(opp.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")){
						// This operator uses the bill-group row, which the toasts call the
						// sub-division number.
						rechedtmobile.setHint("Account Number");
						tablerowcity.setVisibility(View.GONE);
						tablerowcycle.setVisibility(View.GONE);
						tablerowbillunit.setVisibility(View.GONE);
						tablerowbillgroup.setVisibility(View.VISIBLE);

					}else{
						// Any other operator needs only the consumer number.
						rechedtmobile.setHint("Consumer Number");
						tablerowcity.setVisibility(View.GONE);
						tablerowcycle.setVisibility(View.GONE);
						tablerowbillunit.setVisibility(View.GONE);
						tablerowbillgroup.setVisibility(View.GONE);
					}
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		
		utbtncustinfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in order: account number, then operator, then lookup code, and the
				// first failure shows a toast and stops. For example, an empty account number with
				// the placeholder selected shows only "Invalid Consumer/Acc No.".
				final String accno = rechedtmobile.getText().toString().trim();
				int optselection = rechspinoperator.getSelectedItemPosition();
				final String opp = menuItemsoperatorHome[optselection];
				final String oppinfo = menuItemsoperatorInfo[optselection];
				if(accno.length()<=0){
					Toast.makeText(UtilityActivity.this, "Invalid Consumer/Acc No.", Toast.LENGTH_LONG).show();
					return;
				}
				if(optselection==0){
					Toast.makeText(UtilityActivity.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
					return;
				}
				if(oppinfo.equalsIgnoreCase("")){
					Toast.makeText(UtilityActivity.this, "Customer Info not available for "+opp, Toast.LENGTH_LONG).show();
					return;
				}
				

				// Each branch fills the same fetch template with ServiceType "EB", the lookup code
				// and the account number. Only Option1 and Option2 differ: city and empty, bill
				// unit and cycle, cycle and empty, sub-division and empty, or both empty.
				String billfetchurl = "";
				if(opp.equalsIgnoreCase("TorrentPower")){
					int ctyselection = rechspincity.getSelectedItemPosition();
					String selectedCirclenm = cityarray[ctyselection];
					// Position 0 is the placeholder. A real pick puts its text in Option1, so
					// choosing "Surat" sends Option1=Surat.
					if(ctyselection<=0){
						Toast.makeText(UtilityActivity.this, "Invalid City Name.", Toast.LENGTH_LONG).show();
						return;
					}
				
					billfetchurl = "https://api.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?MobileNo=<mobile_number>&PinNo=<pinno>&ServiceType=<srtyp>&ServiceName=<opnm>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
					billfetchurl =billfetchurl.replaceAll("<srtyp>","EB");
					billfetchurl =billfetchurl.replaceAll("<opnm>",oppinfo);
					billfetchurl =billfetchurl.replaceAll("<accno>",accno);
					billfetchurl =billfetchurl.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
					billfetchurl =billfetchurl.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
					billfetchurl =billfetchurl.replaceAll("<op1>", selectedCirclenm);
					billfetchurl =billfetchurl.replaceAll("<op2>", "");
					
					
				}else if(opp.equalsIgnoreCase("RelianceEnergyMumbai") || opp.equalsIgnoreCase("MSEDCLimited")){
					String cycl = rechedtcycle.getText().toString().trim();
					String billunt = rechedtbillunit.getText().toString().trim();
					if(cycl.length()<=0){
						Toast.makeText(UtilityActivity.this, "Invalid Cycle.", Toast.LENGTH_LONG).show();
						return;
					}
					if(billunt.length()<=0){
						Toast.makeText(UtilityActivity.this, "Invalid Bill Unit.", Toast.LENGTH_LONG).show();
						return;
					}
					billfetchurl = "https://api.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?MobileNo=<mobile_number>&PinNo=<pinno>&ServiceType=<srtyp>&ServiceName=<opnm>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
					billfetchurl =billfetchurl.replaceAll("<srtyp>","EB");
					billfetchurl =billfetchurl.replaceAll("<opnm>",oppinfo);
					billfetchurl =billfetchurl.replaceAll("<accno>",accno);
					billfetchurl =billfetchurl.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
					billfetchurl =billfetchurl.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
					billfetchurl =billfetchurl.replaceAll("<op1>", billunt);
					billfetchurl =billfetchurl.replaceAll("<op2>", cycl);

				}else if(opp.equalsIgnoreCase("AdaniElectricityMumbaiLimited")){
					String cycl = rechedtcycle.getText().toString().trim();
					if(cycl.length()<=0){
						Toast.makeText(UtilityActivity.this, "Invalid Cycle.", Toast.LENGTH_LONG).show();
						return;
					}
					billfetchurl = "https://api.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?MobileNo=<mobile_number>&PinNo=<pinno>&ServiceType=<srtyp>&ServiceName=<opnm>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
					billfetchurl =billfetchurl.replaceAll("<srtyp>","EB");
					billfetchurl =billfetchurl.replaceAll("<opnm>",oppinfo);
					billfetchurl =billfetchurl.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
					billfetchurl =billfetchurl.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
					billfetchurl =billfetchurl.replaceAll("<accno>",accno);
					billfetchurl =billfetchurl.replaceAll("<op1>", cycl);
					billfetchurl =billfetchurl.replaceAll("<op2>", "");

				}else if(opp.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")){
					String cycl = rechedtbillgroup.getText().toString().trim();
					if(cycl.length()<=0){
						Toast.makeText(UtilityActivity.this, "Invalid Sub Division Number.", Toast.LENGTH_LONG).show();
						return;
					}
					billfetchurl = "https://api.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?MobileNo=<mobile_number>&PinNo=<pinno>&ServiceType=<srtyp>&ServiceName=<opnm>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
					billfetchurl =billfetchurl.replaceAll("<srtyp>","EB");
					billfetchurl =billfetchurl.replaceAll("<opnm>",oppinfo);
					billfetchurl =billfetchurl.replaceAll("<accno>",accno);
					billfetchurl =billfetchurl.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
					billfetchurl =billfetchurl.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
					billfetchurl =billfetchurl.replaceAll("<op1>", cycl);
					billfetchurl =billfetchurl.replaceAll("<op2>", "");
					
				}else{
					billfetchurl = "https://api.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?MobileNo=<mobile_number>&PinNo=<pinno>&ServiceType=<srtyp>&ServiceName=<opnm>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
					billfetchurl =billfetchurl.replaceAll("<srtyp>","EB");
					billfetchurl =billfetchurl.replaceAll("<opnm>",oppinfo);
					billfetchurl =billfetchurl.replaceAll("<accno>",accno);
					billfetchurl =billfetchurl.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
					billfetchurl =billfetchurl.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
					billfetchurl =billfetchurl.replaceAll("<op1>", "");
					billfetchurl =billfetchurl.replaceAll("<op2>", "");
				}

				// A final copy is needed so the anonymous thread can read the finished URL.
				final String fnlurl = billfetchurl;
				final ProgressDialog progressDialog = ProgressDialog.show(UtilityActivity.this, "Sending Request!!!","Please Wait...");

				// The worker thread performs the GET. The Handler field is built while this Thread
				// object is constructed on the UI thread, so handleMessage runs there and may
				// dismiss the progress dialog and touch views.
				new Thread() {
					// The run method writes resp and the handler reads it. The message is sent
					// only after resp is set, so the handler sees the finished text.
					String resp = "";

					Message grpresp = Message.obtain();

					private Handler grpmessageHandler = new Handler() {

						public void handleMessage(Message grpmsg) {

							super.handleMessage(grpmsg);

							switch (grpmsg.what) {
							case 2:
								progressDialog.dismiss();
								// An empty reply shows a toast. This also covers a failed GET,
								// because run sets resp to "" in its catch.
								if (!resp.equalsIgnoreCase("")) {

									try {
										String custname="";
										String billamount="";
										String  billdate="";
										String  billduedate="";
										// Wrapping the reply in brackets lets a single JSON object
										// parse as a one-element array. If the reply were already
										// an array, its element would be an array, getJSONObject
										// would throw, and the catch would show the same toast.
										resp = "[" + resp + "]";

										JSONArray tabsArray = new JSONArray(resp);

										for (int i = 0; i < tabsArray.length(); i++) {
											JSONObject jo = tabsArray.getJSONObject(i);


											// Each field is read in its own try, so a missing key
											// becomes "" and a partial reply still shows a dialog.
											String  message = "";
											try{
												message = jo.getString("Message").trim();
											}catch (Exception e){
												message="";
											}															
											try{
												custname = jo.getString("Name").trim();
											}catch (Exception e){
												custname="";
											}
											try{
												billamount = jo.getString("Amount").trim();
											}catch (Exception e){
												billamount="";
											}
											try{
												billdate = jo.getString("startDate").trim();
											}catch (Exception e){
												billdate="";
											}
											try{
												billduedate = jo.getString("ExpDate").trim();
											}catch (Exception e){
												billduedate="";
											}


											// custom dialog
											final Dialog dialog = new Dialog(UtilityActivity.this);
											dialog.getWindow();
											dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
											dialog.setContentView(R.layout.dthcustinfodialog);
											dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);													
											try{
												dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
												dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
											}catch (Exception e) {
											}
											dialog.setCancelable(true);

											TextView textcustinfottl = (TextView) dialog.findViewById(R.id.textcustinfottl);
											TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
											TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
											TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
											TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
											TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
											TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
											TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);
											Button textdthcustclose = (Button) dialog.findViewById(R.id.textdthcustclose);
											
											
											textcustinfottl.setText("Electricity Customer Info");
											textdthoperator.setText(accno+" - "+opp);
											textdthcustname.setText("Name : "+custname);
											// The bill amount is shown without non-breaking spaces
											// or commas, so "1,234" appears as "1234".
											textdthmonthrech.setText("Bill Amount : "+billamount.replace("\u00a0", "").replace(",", ""));
											textdthbalance.setText("");
											textdthplan.setText("Bill Date : "+billdate);
											textdthstatus.setText("Due Date : "+billduedate);
											textdthnextrech.setText("Rmk : "+message);
											
											// Copies the name and the amount into the form so
											// proceed can use them. The amount also loses "Rs.",
											// so "Rs. 1,250" becomes "1250".
											rechedtname.setText(""+custname.trim());
											rechedtamount.setText(""+billamount.replace("\u00a0", "").replace(",", "").replace("Rs.", "").trim());

											
											
											
											textdthcustclose.setOnClickListener(new View.OnClickListener() {
												public void onClick(View v) {
													dialog.dismiss();
												}
											});
											dialog.show();

										}

									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(UtilityActivity.this, "Customer Info Not Available",Toast.LENGTH_LONG).show();
									}
								} else {
									Toast.makeText(UtilityActivity.this, "Customer Info Not Available",Toast.LENGTH_LONG).show();
								}
								break;
							}
						}
					};

					public void run() {
						try {
							// The code is set before the GET, so both the success path and the
							// failure path deliver the code 2 that the handler expects.
							grpresp.what = 2;
							resp = CustomHttpClient.executeHttpGet(fnlurl);
							System.out.println("oper==" + resp);

							Bundle b = new Bundle();
							b.putString("text", "");
							grpresp.setData(b);
						} catch (Exception e) {
							Bundle b = new Bundle();
							b.putString("text", "");
							grpresp.setData(b);
							e.printStackTrace();
							resp = "";
						}
						// The message is sent after the try and catch, so the progress dialog is
						// dismissed whether the GET succeeds or fails.
						grpmessageHandler.sendMessage(grpresp);
					}
				}.start();
				
			}
		});
		
		
		
		
		// Caps the account number at 16 characters and the amount at 8.
		rechedtmobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		rechedtamount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });

		rechbtnphbook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				
			}
		});

		rechbtnphbookcust.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				
				
			}
		});
		
		rechbtnproceed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Proceed checks, in this order, the operator, the amount, a customer mobile of
				// exactly 10 characters and the name. It then checks the balance and the
				// operator-specific fields, and only then shows the confirm dialog.
				String mob = rechedtmobile.getText().toString().trim();
				String amnt = rechedtamount.getText().toString().trim();
				String custmob = rechedtmobilecust.getText().toString().trim();
				String custname = rechedtname.getText().toString().trim();

				int optselection = rechspinoperator.getSelectedItemPosition();
				
				if(optselection==0){
					Toast.makeText(UtilityActivity.this, "Invalid Operator.", Toast.LENGTH_LONG).show();
					return;
				}
				if(amnt.length()<=0){
					Toast.makeText(UtilityActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
					return;
				}
				if(custmob.length()!=10){
					Toast.makeText(UtilityActivity.this, "Invalid Whatsapp Mobile Number.", Toast.LENGTH_LONG).show();
					return;
				}
				if(custname.length()<=0){
					Toast.makeText(UtilityActivity.this, "Invalid Consumer Name.", Toast.LENGTH_LONG).show();
					return;
				}
				
				// Blocks an amount above the shown balance, so 500 against a balance of 300 is
				// refused. If either text is not a plain integer, such as "1234.50" or a balance
				// not yet loaded, parseInt throws and the check is skipped.
				try{
					int amtt = Integer.parseInt(amnt);
					String ball = textuserbalance.getText().toString().trim();
					
					int amttbal = Integer.parseInt(ball);
					if(amttbal<amtt){
						Toast.makeText(UtilityActivity.this, "Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
						return;
					}
				}catch (Exception e) {	}
				

				// The request is "BP <operator> <account>-<f1>-<f2>-<name>-<customer mobile>
				// <amount> <pin>". Spaces separate the tokens and hyphens separate the sub-fields,
				// so spaces and hyphens in the name become underscores, and "A B-C" becomes
				// "A_B_C". "NA" fills any sub-field the operator does not use.
				String showconfirmstr = "", opppp = "";
				opppp = menuItemsoperatorHome[optselection];
				
				
				if(opppp.equalsIgnoreCase("TorrentPower")){
					// Each operator branch requires an account number longer than 2 characters.
					if(mob.length()<=2){
						Toast.makeText(UtilityActivity.this, "Invalid Service Number.", Toast.LENGTH_LONG).show();
						return;
					}
					
					int citysec = rechspincity.getSelectedItemPosition();
					if(citysec<=0){
						Toast.makeText(UtilityActivity.this, "Please Select City.", Toast.LENGTH_LONG).show();
						return;
					}
					String citynm = cityarray[citysec];
					// The city takes f1 and f2 is "NA". For example, account 12345, city Surat and
					// name "A B" give "BP <operator> 12345-Surat-NA-A_B-<mobile> <amount> <pin>".
					showconfirmstr = "BP "+opppp+" "+mob+"-"+citynm+"-NA-"+custname.replace(" ", "_").replace("-", "_")+"-"+custmob+" "+ amnt+" "+Apputils.RECHARGE_REQUEST_PIN;
				}else if(opppp.equalsIgnoreCase("RelianceEnergyMumbai") || opppp.equalsIgnoreCase("MSEDCLimited")){
					String cycl = rechedtcycle.getText().toString().trim();
					String billunt = rechedtbillunit.getText().toString().trim();

					if(mob.length()<=2){
						Toast.makeText(UtilityActivity.this, "Invalid Account Number.", Toast.LENGTH_LONG).show();
						return;
					}
					if(cycl.length()<=0){
						Toast.makeText(UtilityActivity.this, "Invalid Cycle.", Toast.LENGTH_LONG).show();
						return;
					}
					if(billunt.length()<=0){
						Toast.makeText(UtilityActivity.this, "Invalid Bill Unit.", Toast.LENGTH_LONG).show();
						return;
					}
					// Here the cycle is f1 and the bill unit is f2, whereas the fetch puts the
					// bill unit in Option1.
					showconfirmstr = "BP "+opppp+" "+mob+"-"+cycl+"-"+billunt+"-"+custname.replace(" ", "_").replace("-", "_")+"-"+custmob+" "+ amnt+" "+Apputils.RECHARGE_REQUEST_PIN;
					
				}else if(opppp.equalsIgnoreCase("AdaniElectricityMumbaiLimited") || opppp.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")){
					// f1 is the field shown for the operator, as in its bill fetch: the cycle for
					// Adani, the sub-division number for Jharkhand.
					boolean adani = opppp.equalsIgnoreCase("AdaniElectricityMumbaiLimited");
					// Reads the cycle field or the bill-group field, whichever row the selection
					// listener showed for this operator.
					String cycl = (adani ? rechedtcycle : rechedtbillgroup).getText().toString().trim();
					if(mob.length()<=2){
						Toast.makeText(UtilityActivity.this, "Invalid Account Number.", Toast.LENGTH_LONG).show();
						return;
					}
					if(cycl.length()<=0){
						Toast.makeText(UtilityActivity.this, adani ? "Invalid Cycle." : "Invalid Sub Division Number.", Toast.LENGTH_LONG).show();
						return;
					}
					// Only f1 is filled, and f2 is "NA".
					showconfirmstr = "BP "+opppp+" "+mob+"-"+cycl+"-NA-"+custname.replace(" ", "_").replace("-", "_")+"-"+custmob+" "+ amnt+" "+Apputils.RECHARGE_REQUEST_PIN;

				}else{
					if(mob.length()<=2){
						Toast.makeText(UtilityActivity.this, "Invalid Consumer Number.", Toast.LENGTH_LONG).show();
						return;
					}					
					// Both sub-fields are "NA", as in "BP <operator> 12345-NA-NA-A_B-<mobile>
					// <amount> <pin>".
					showconfirmstr = "BP "+opppp+" "+mob+"-NA-NA-"+custname.replace(" ", "_").replace("-", "_")+"-"+custmob+" "+ amnt+" "+Apputils.RECHARGE_REQUEST_PIN;
				}
			
				
				
				// The form is cleared only once the user confirms. The built request string is
				// kept in showconfirmstr.
				createConfirmDialog(showconfirmstr);
			}
		});
		// Cancel empties the form without sending anything.
		rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clearForm();
			}
		});

		

		// The back image finishes this screen and opens the utility menu, the same as
		// onBackPressed.
		imageViewback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent homeScreenIntent = new Intent(UtilityActivity.this,UtilityMenuActivity.class);
				startActivity(homeScreenIntent);
			}
		});
	

		// The first balance fetch. Proceed's balance check skips itself until this result parses
		// as an integer.
		showBalance();


	}
	
	
	private void showBalance() {


		// Builds the balance URL with the URL-encoded pin, the stored mobile number and the auth
		// key from Apputils.getiIMEI. It then fetches the URL on an AsyncTask, whose onPostExecute
		// updates textuserbalance.
		String balll = Apputils.RECHARGE_REQUEST_PIN;
		String parameter = new String("https://api.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<ApiAuthKey>");
		parameter = parameter.replaceAll("<pin>", URLEncoder.encode(balll));
		parameter = parameter.replaceAll("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO);
		parameter = parameter.replaceAll("<ApiAuthKey>", Apputils.getiIMEI(UtilityActivity.this));

		// Each call creates a new task, because an AsyncTask instance can be executed only once.
		DownloadBal tasknews = new DownloadBal();
		tasknews.execute(parameter);

		
	}

	
	/**
	 * Empties the form. Going back to position 0 also hides the operator-specific rows through the
	 * spinner's selection listener.
	 */
	private void clearForm() {
		rechedtmobile.setText("");
		rechedtamount.setText("");
		rechedtname.setText("");
		rechedtcycle.setText("");
		rechedtmobilecust.setText("");
		rechedtbillgroup.setText("");
		rechedtbillunit.setText("");
		rechspinoperator.setSelection(0);
		rechspincity.setSelection(0);
	}

	/**
	 * Shows the built request for confirmation with the pin hidden. CONFIRM sends the original,
	 * unmasked message.
	 */
	private void createConfirmDialog(final String message) {
		// custom dialog
		final Dialog dialog = new Dialog(UtilityActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		try{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		}catch (Exception e) {
		}
		TextView tv = (TextView) dialog.findViewById(R.id.textViewtitle1);
		tv.setText("Confirm Details");


		// Builds one asterisk per pin character, so a 4-character pin shows as "****". The replace
		// looks for the pin with a leading space, which matches the last token of the request.
		String maskedPw = "";
		for (int j = 0; j < Apputils.RECHARGE_REQUEST_PIN.length(); j++) {
			maskedPw = maskedPw + "*";
		}

		String msg = message.replace(" "+Apputils.RECHARGE_REQUEST_PIN, " "+maskedPw);

		TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
		textmsg.setText(msg);

		// The dialog cannot be cancelled, so the user must choose one of its two buttons.
		dialog.setCancelable(false);
		Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);

		buttonOK.setText("CONFIRM");
		buttonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					String mno = Apputils.RECHARGE_REQUEST_MOBILENO;
					doRequest(mno, message);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(UtilityActivity.this, "Error in sending request.",Toast.LENGTH_LONG).show();
				}
				// The form is cleared as soon as doRequest has started its thread, before the
				// reply arrives. The reply is shown later in its own dialog.
				clearForm();
				dialog.dismiss();
			}
		});

		Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	private void doRequest(final String mobileNumber, final String message) throws Exception {
		// The handler below dismisses this progress dialog when the thread reports back.
		final ProgressDialog progressDialog = ProgressDialog.show(UtilityActivity.this, "Sending Request!!!", "Please Wait...");
		new Thread() {
			String res = "";

			// As in the fetch, this Handler is created while the Thread object is built on the UI
			// thread, so the reply dialog and the balance refresh run on the UI thread.
			private Handler grpmessageHandler = new Handler() {
				public void handleMessage(Message grpmsg) {
					super.handleMessage(grpmsg);

					switch (grpmsg.what) {
					case 2:
						progressDialog.dismiss();
						// Turns the server's "</br>" breaks into a dashed separator line, so
						// "OK</br>Ref 1" shows as two lines with dashes between them.
						String spli = "\n"+"------------------------"+"\n";
						res = res.replace("</br>", spli);
						getInfoDialog(res);
						// Fetches the balance again after every request so the shown figure
						// reflects the payment.
						showBalance();

						break;
					}
				}
			};

			/*
			 * In run() method we are getting data from HttpResponse object and
			 * we are passing that data to handler.
			 */
			public void run() {
				try {
					String baseUrl = new String("https://api.example/ReCharge/APIs.aspx?");
					String parameter = new String("Mob=<mobile_number>&message=<message>&ApiAuthKey=<ApiAuthKey>&source=ANDROID");
					// The message is URL-encoded because it contains spaces and other characters
					// that can't go raw in a query. URLEncoder turns each space into "+".
					parameter = parameter.replaceAll("<message>", URLEncoder.encode(message));
					parameter = parameter.replaceAll("<mobile_number>", mobileNumber);
					parameter = parameter.replaceAll("<ApiAuthKey>", Apputils.getiIMEI(UtilityActivity.this));
					String fnlurl = baseUrl + parameter;
					res = CustomHttpClient.executeHttpGet(fnlurl);
				} catch (Exception e) {
					e.printStackTrace();
					res = "Error in sending request.";
				}

				// The message is sent whether the request succeeded or failed, so the progress
				// dialog is always dismissed. On failure res holds an error text that the reply
				// dialog shows.
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				String grptext = "done";
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler.sendMessage(grpresp);// BY This we call
				// handleMessage() method
			}
		}.start();// thread end

	}

	/**
	 * Shows the server's reply in a scrollable text view, so long replies stay readable. Both
	 * buttons only dismiss the dialog.
	 */
	private void getInfoDialog(final String message) {
		// custom dialog
		final Dialog dialog = new Dialog(UtilityActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		try{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}catch (Exception e) {
		}
		TextView tv = (TextView) dialog.findViewById(R.id.textViewtitle1);
		tv.setText("Utility Bill Payment");

		TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);
		textmsg.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);
		Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();


			}
		});

		Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}



	/**
	 * Adapter for the search dialog. It shows translst11, filters over translst1122 and, when a
	 * row is tapped, selects the spinner entry with the same name and closes the dialog.
	 */
	public class operatorAdapter1 extends BaseAdapter {
		private Context context;
		private List<String> translst11;
		private List<String> translst1122;
		private LayoutInflater inflater;
		private ViewHolder holder;
		private Dialog viewDialog11;
		private Filter fRecords;


		public operatorAdapter1(Context homeScreenActivity, String[] translst, String[] allbanklist, Dialog viewDialog) {
			context = homeScreenActivity;
			translst11 = Arrays.asList(translst);
			translst1122 = Arrays.asList(allbanklist);
			viewDialog11 = viewDialog;
			inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);

		}


		@Override
		public int getCount() {
			return translst11.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the name. The click handler reads names from
			// translst11 directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A new row inflates the layout and stores its holder as the tag,
			// and a reused row gets its holder back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.spinnertitle, parent,false);
				holder = new ViewHolder();

				holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final String bb = translst11.get(position);

			holder.row00.setText(bb);
			// A listener is attached on every bind and captures the position within the currently
			// shown, possibly filtered list. That position is turned into a name and then into a
			// spinner index, because after filtering, row 0 may be spinner entry 40.
			holder.row00.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String varif11 = translst11.get(position);

					// The loop does not stop at the first match, so a name listed twice in the
					// spinner ends on its last matching index.
					for (int i = 0; i < menuItemsoperatorHome.length; i++) {
						String varif22 = menuItemsoperatorHome[i];
						if(varif22.equalsIgnoreCase(varif11)){
							viewDialog11.dismiss();
							
							rechspinoperator.setSelection(i);
						}
					}

				}

			});

			return convertView;
		}

		public class ViewHolder {
			public TextView row00;

		}

		public Filter getFilter() {

			// The filter is created once and reused for every later keystroke.
			if (fRecords == null) {
				fRecords = new RecordFilter();
			}

			return fRecords;
		}

		private class RecordFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();

				System.out.println("filter text===="+constraint);
				// If there's nothing to filter on, return the original data for your list
				if (constraint == null || constraint.length() == 0) {

					System.out.println("---------No need for filter--------");

					// An empty constraint returns the full source list itself rather than a copy.
					List<String> fRecords = translst1122;

					results.values = fRecords;
					results.count = fRecords.size();

				} else  {

					List<String> fRecords = new ArrayList<String>();

					for (String record : translst1122) {

						// contain atleast given Characters.
						if (record.toUpperCase().contains(constraint.toString().toUpperCase()))
							fRecords.add(record);
					}
					results.values = fRecords;
					results.count = fRecords.size();

				}

				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {

				// Now we have to inform the adapter about the new list filtered
				if (results.count == 0){
					System.out.println("if results.count == 0");
					// Both branches replace the shown list with the result and redraw it, so zero
					// matches leaves an empty list.
					translst11 = (List<String>) results.values;		
					notifyDataSetChanged();
				}else{
					System.out.println("else results.count == 0");
					translst11 = (List<String>) results.values;
					notifyDataSetChanged();

				}
			}

		}

	}



	/**
	 * Fetches and shows the account balance. doInBackground runs the GET off the UI thread, and
	 * onPostExecute parses the reply on the UI thread.
	 */
	public class DownloadBal extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {

			String fnlurl = "";
			String response = "";
			// Only the last URL's response is kept. A failed GET gives "", which onPostExecute
			// ignores.
			for (String url : urls) {
				try {
					fnlurl = url;
					String res = CustomHttpClient.executeHttpGet(fnlurl);
					response = res.toString();
					System.out.println("bal="+response);
				} catch (Exception e) {
					response = "";
					e.printStackTrace();
				}
			}

			return response;
		}

		protected void onPostExecute(String result) {
			if(result != null && !result.equals("")){

				// The reply is expected to be one object with Status and Data. It is wrapped so it
				// parses as an array, and Data is read as text and parsed again the same way to
				// reach Balance.
				String statusJson ="["+result+"]";
				String   Status="",Data="",Balance="";
				try {
					JSONArray tabsArray = new JSONArray(statusJson);

					for (int i = 0; i < tabsArray.length(); i++) {
						JSONObject jo = tabsArray.getJSONObject(i);
						Status = jo.getString("Status").trim();
						Data = jo.getString("Data").trim();											
					}

					// The balance text changes only when Status equals "True" in any letter case.
					// Any parse error leaves the previous balance on screen.
					if(Status.equalsIgnoreCase("True")){
						Data = "["+Data+"]";
						JSONArray tabsArray1 = new JSONArray(Data);
						for (int i = 0; i < tabsArray1.length(); i++) {
							JSONObject jo = tabsArray1.getJSONObject(i);
							Balance = jo.getString("Balance").trim();											
						}
						textuserbalance.setText(""+Balance);

					}
				}catch (Exception e) {
				}

			}

		}
	}

	/**
	 * Back finishes this screen and opens the utility menu explicitly rather than relying on the
	 * back stack.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent homeScreenIntent = new Intent(UtilityActivity.this,UtilityMenuActivity.class);
		startActivity(homeScreenIntent);
		
	}
	
}
