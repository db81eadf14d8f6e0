/*
 * Binds a list of messages (title, text, time, sender) to list rows and wires up the actions each
 * row offers. Message text may hold image tags of the form {img:NAME,data:PAYLOAD}. getView swaps
 * each tag for a placeholder and draws either the saved file from RechForum/DownloadImages on
 * external storage or the embedded Base64 preview with a download icon on top. Tapping an image
 * opens the saved file, or fetches it on a worker thread through showProgress then downloadFile,
 * which share the progress dialog fields. A long press offers delete and share actions, and a
 * plain tap offers copy and share of the text with tags replaced by labels. The adaptview code
 * decides whether delete is shown and whether a finished download refreshes the list.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rows are built in getView. Click, long-press and image-span handlers capture the bound message
 * and position, so each rebind replaces them.
 */
public class LazyAdapter extends BaseAdapter {

	/**
	 * Cast to Activity in downloadFile and showError, so downloads and error toasts need an
	 * Activity context.
	 */
	private Context activity;
	/**
	 * Holds the caller's list itself, so the delete action removes entries from that same list.
	 */
	private List<FcmMessage> data;
	/**
	 * Static, so it is shared by every instance and replaced by each constructor call.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Target pixel width for inline images. getView overwrites it with the display width minus
	 * 100, and it stays 500 only if that lookup has never succeeded.
	 */
	private int width = 500;
	/**
	 * Compared ignoring case with "M", "H" and "N": only "M" shows delete and refreshes the list
	 * after a download.
	 */
	private String adaptview = "";

	public LazyAdapter(Context context, LinkedList<FcmMessage> lst, String adaptview) {
		activity = context;
		data = lst;
		this.adaptview = adaptview;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the FcmMessage, so callers must index data themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the given name in a one-element list when that file exists in
	 * RechForum/DownloadImages, otherwise an empty list (also when storage is not mounted).
	 * Callers test size() > 0 as "already downloaded".
	 */
	private List<String> listValidFiles(final String filename) {
		final List<String> filelis = new ArrayList<String>();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String extStorageDirectoryMain = Environment
					.getExternalStorageDirectory().toString();
			File bonrixNewFolder = new File(extStorageDirectoryMain
					+ "/RechForum");
			// mkdir makes one level only, so the parent folder is created before DownloadImages
			// below.
			bonrixNewFolder.mkdir();

			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString()
					+ "/RechForum";
			File myNewFolder = new File(extStorageDirectory + "/DownloadImages");
			myNewFolder.mkdir();

			File dir = new File(Environment.getExternalStorageDirectory()
					.toString() + "/RechForum/DownloadImages");

			// The filter only collects matching names; nothing is listed
			dir.list(new FilenameFilter() {
				public boolean accept(File dir, String name) {

					// Exact, case-sensitive name match. A directory holds each name once, so at
					// most one entry is added.
					if (name.equals(filename)) {
						filelis.add(name);
					}
					return false;
				}
			});
		}

		return filelis;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is. Every view and listener below is reset, so nothing from
		// the previous message remains.
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row, null);

		final LinearLayout rellay_listrow = (LinearLayout) vi
				.findViewById(R.id.rellay_listrow);

		TextView titleTV = (TextView) vi.findViewById(R.id.titleTxt);
		final TextView messageTV = (TextView) vi.findViewById(R.id.messageTxt);
		TextView dateTimeTV = (TextView) vi.findViewById(R.id.arrivedTime);
		TextView senderTV = (TextView) vi.findViewById(R.id.senderTxt);

		final FcmMessage gcmMessage = data.get(position);
		final FcmMessage gcmMessage1 = gcmMessage;

		// Odd positions get the second selector, giving rows alternating backgrounds.
		if ((position%2) == 1){
			rellay_listrow.setBackgroundResource(R.drawable.list_selectortwo);
		}
		else{
			rellay_listrow.setBackgroundResource(R.drawable.list_selector);
		}
		

		titleTV.setText(gcmMessage.getTitle());
		
		// Only text containing ",data:" goes through tag parsing. Anything else is shown verbatim.
		if (gcmMessage.getMessage().contains(",data:")) {

			String inp = "";
			try {

				try {
					// For example, a 720 px wide display gives width 620. On failure the previous
					// width is kept.
					Display dm = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
					width = dm.getWidth()-100;
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("width screen error");
				}
				inp = gcmMessage.getMessage();
				// Reluctant ".*?" ends each match at the first "}" after ",data:", so tags on the
				// same line are matched on their own. "." stops at line breaks.
				String REGEX = "\\{img:.*?,data:.*?\\}";
				Pattern p = Pattern.compile(REGEX);
				Matcher m = p.matcher(inp);
				int count = 0;

				final List<String> imageDataList = new ArrayList<String>();
				final List<String> imgnmlist = new ArrayList<String>();
				while (m.find()) {
					String pat = m.group();

					// Takes the payload between "data:" and the last "}". For
					// "{img:a.jpg,data:XYZ}" pat2 is "XYZ" and imgnm below is "a.jpg".
					String pat2 = pat.substring(pat.indexOf("data:") + 5,
							pat.lastIndexOf("}"));

					final String THREE_SPACES = "__" + count;
					// Replaces every copy of this tag text with a numbered token on its own line.
					// imageDataList and imgnmlist stay aligned by that number.
					inp = inp.replace(pat, "\n" + THREE_SPACES + "\n");
					imageDataList.add(pat2);

					String imgnm = pat.substring(pat.indexOf("{img:") + 5,
							pat.lastIndexOf(",data:")).trim();

					imgnmlist.add(imgnm);
					count++;
				}

				// Download icon, decoded once per row and drawn over every preview that has no
				// saved file.
				Bitmap mBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.downimg);
				SpannableStringBuilder builder = new SpannableStringBuilder(inp);
				for (int i = 0; i < imageDataList.size(); i++) {

					String imgn = imgnmlist.get(i);
					// A saved file with the tag's name means the full image is shown instead of
					// the embedded preview.
					List<String> listimgnm = listValidFiles(imgn);
					final String THREE_SPACES = "__" + i;
					Drawable img = null;
					if (listimgnm.size() > 0) {

						Bitmap bmp = BitmapFactory.decodeFile(Environment
								.getExternalStorageDirectory()
								.toString()
								+ "/RechForum/DownloadImages/" + imgn);

						float imgwidth = bmp.getWidth();
						float imgheight = bmp.getHeight();

						// width is an int and imgwidth a float, so this is a float scale. A
						// 1240x800 file with width 620 gives 0.5 and a 620x400 drawable.
						float imgwid = width / imgwidth;

						int wid = (int) (imgwidth * imgwid);
						int hig = (int) (imgheight * imgwid);

						img = new BitmapDrawable(bmp);
						img.setBounds(0, 0, wid, hig);

						// The span starts at the placeholder found in inp, which has the same
						// offsets as builder. Length 3 covers "__" plus one digit, e.g. "__3".
						builder.setSpan(new ImageSpan(img,
								ImageSpan.ALIGN_BASELINE), inp
								.indexOf(THREE_SPACES),
								inp.indexOf(THREE_SPACES) + 3,
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					} else {

						// No saved file, so the preview comes from the Base64 payload carried
						// inside the message.
						byte[] decodedString = Base64.decode(
								imageDataList.get(i), Base64.DEFAULT);
						Bitmap decodedByte = BitmapFactory.decodeByteArray(
								decodedString, 0, decodedString.length);

						int imgwidth = decodedByte.getWidth();
						int imgheight = decodedByte.getHeight();

						// A float scale that fits the preview to width. Width 620 and a 310-wide
						// image give 2.0, so the preview is 620 wide. An image wider than width
						// is scaled down.
						float imgwid = (float) width / imgwidth;
						int scaledwidth = Math.max(1, (int) (imgwidth * imgwid));
						int scaledheight = Math.max(1, (int) (imgheight * imgwid));
						// The icon's top-left sits 80 px up and left of the preview centre. A
						// 620x400 preview puts it at (230, 120).
						int centerwidth = (scaledwidth/2)-80;
						int centerheight = (scaledheight/2)-80;

						Bitmap scaledBitmap = Bitmap.createScaledBitmap(
								decodedByte, scaledwidth, scaledheight, true);
						
						// Overlay the download icon on the centre of the preview
						Bitmap bmOverlay = Bitmap.createBitmap(scaledwidth, scaledheight, Bitmap.Config.ARGB_8888);
				        Canvas canvas = new Canvas(bmOverlay);
				        canvas.drawBitmap(scaledBitmap, 0, 0, null);
				        canvas.drawBitmap(mBitmap, centerwidth, centerheight, null);
						
						img = new BitmapDrawable(bmOverlay);
						img.setBounds(0, 0, bmOverlay.getWidth(), bmOverlay.getHeight());

						builder.setSpan(new ImageSpan(img,
								ImageSpan.ALIGN_BASELINE), inp
								.indexOf(THREE_SPACES),
								inp.indexOf(THREE_SPACES) + 3,
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					}
				}

				// Counts image spans in the order getSpans returns them. Each click handler uses
				// this count as its index into imgnmlist.
				int dd = 0;
				int len = builder.length();
				ImageSpan[] image_spans = builder.getSpans(0, len,
						ImageSpan.class);
				for (ImageSpan span : image_spans) {
					final int dd2 = dd;
					int start = builder.getSpanStart(span);
					int end = builder.getSpanEnd(span);

					// Makes the image tappable. The handler reads the file state at tap time, so a
					// download finished after binding is opened rather than fetched again.
					final ClickableSpan click_span = new ClickableSpan() {
						@Override
						public void onClick(View widget) {

							// Lambdas and inner classes need a final copy, because dd keeps
							// changing in the loop.
							String imgn = imgnmlist.get(dd2);
							List<String> listimgnm = listValidFiles(imgn);
							if (listimgnm.size() > 0) {

								String ipath = Environment
										.getExternalStorageDirectory()
										.toString()
										+ "/RechForum/DownloadImages/";

								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setDataAndType(
										Uri.parse("file://" + ipath
												+ listimgnm.get(0)),
										"image/*");
								activity.startActivity(intent);
							} else {

								if (Environment.getExternalStorageState()
										.equals(Environment.MEDIA_MOUNTED)) {
									String extStorageDirectoryMain = Environment
											.getExternalStorageDirectory()
											.toString();
									File bonrixNewFolder = new File(
											extStorageDirectoryMain
													+ "/RechForum");
									bonrixNewFolder.mkdir();

									String extStorageDirectory = Environment
											.getExternalStorageDirectory()
											.toString() + "/RechForum";
									File myNewFolder = new File(
											extStorageDirectory
													+ "/DownloadImages");
									myNewFolder.mkdir();

									final String cliName = "democlient";
									// The download URL is a fixed base path with the client name
									// substituted, followed by the image name from the tag.
									String imgpathurl = "http://files.example/upload/<cli>/"
											.replace("<cli>", cliName) + imgn;
									final String imgnnnn = imgn;

									// Runs first, on the UI thread, because downloadFile writes to
									// pb, cur_val and dialog, which showProgress creates.
									showProgress(imgpathurl, imgnnnn);

									new Thread(new Runnable() {
										public void run() {
											downloadFile(imgpathurl, imgnnnn);
										}
									}).start();

								} else {
									// Without storage, the image is fetched on a worker thread
									// and shown in a dialog, on the UI thread, without being saved.
									// The toast below is shown whatever the outcome.
									final String cliName = "democlient";
									final String imgpathurl = "http://files.example/upload/<cli>/"
											.replace("<cli>", cliName) + imgn;
									new Thread(new Runnable() {
										public void run() {
									URL myFileUrl = null;

									try {
										myFileUrl = new URL(imgpathurl);
									} catch (MalformedURLException e) {
										e.printStackTrace();
									}
									try {
										HttpURLConnection conn = (HttpURLConnection) myFileUrl
												.openConnection();
										conn.setDoInput(true);
										conn.connect();
										InputStream is = conn.getInputStream();
										final Bitmap bmImg = BitmapFactory
												.decodeStream(is);
										is.close();
										conn.disconnect();

										new Handler(Looper.getMainLooper()).post(new Runnable() {
											public void run() {
										final Dialog viewDialog = new Dialog(
												activity);

										viewDialog.getWindow().setFlags(
												LayoutParams.FLAG_DIM_BEHIND,
												LayoutParams.FLAG_DIM_BEHIND);
										viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										LayoutInflater inflator = (LayoutInflater) activity
												.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
										View dialogView = inflator.inflate(
												R.layout.imagefromurl, null);
										viewDialog.setContentView(dialogView);

										viewDialog.getWindow().setLayout(
												LayoutParams.FILL_PARENT,
												LayoutParams.FILL_PARENT);
										viewDialog.show();
										final ImageView imagefromweb = (ImageView) dialogView
												.findViewById(R.id.imagefromweb);
										
										imagefromweb.setImageBitmap(bmImg);
											}
										});
									} catch (IOException e) {
										e.printStackTrace();
									}
										}
									}).start();

									Toast.makeText(
											activity,
											"External Memory card is not available for usage.",
											Toast.LENGTH_LONG).show();
								}
							}

						}

					};

					// Removes any clickable spans already on this range, so each image carries
					// exactly one click handler.
					ClickableSpan[] click_spans = builder.getSpans(start, end,
							ClickableSpan.class);

					if (click_spans.length != 0) {
						for (ClickableSpan c_span : click_spans) {
							builder.removeSpan(c_span);
						}
					}
					builder.setSpan(click_span, start, end,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					dd++;
				}

				// The builder carries the text, the ImageSpans and the ClickableSpans together.
				messageTV.setText(builder);
				// Without a link movement method the TextView does not pass taps to the
				// ClickableSpans.
				messageTV.setMovementMethod(LinkMovementMethod.getInstance());
			} catch (Exception e) {
				 // Any failure while parsing or decoding ends here. The row then shows an error
				 // line followed by inp with whatever tags were already replaced.
				 System.out.println("error exception set image in text");
				messageTV.setText("Error to encoding message.\n" + inp);
				e.printStackTrace();
			}

		} else {
			messageTV.setText(gcmMessage.getMessage());
		}
		
		// Concatenating with "" turns the date value into a String, even when it is null.
		dateTimeTV.setText(gcmMessage.getDateTime() + "");
		senderTV.setText(gcmMessage.getSender());
		
		// Builds a fresh dialog on every long press. Its handlers share viewDialog and the row
		// view v.
		rellay_listrow.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(final View v) {
				
				final Dialog viewDialog = new Dialog(activity);
				viewDialog.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND,LayoutParams.FLAG_DIM_BEHIND); 
				viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    	final View dialogView	= inflator.inflate(R.layout.deletesharedialog, null);
		    	viewDialog.setContentView(dialogView);
				viewDialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				viewDialog.show();

				final ImageView imagedelete = (ImageView) dialogView.findViewById(R.id.imagedelete);
				final TextView textViewdelete = (TextView) dialogView.findViewById(R.id.textViewdelete);
				
				final ImageView imagewhatsapp = (ImageView) dialogView.findViewById(R.id.imagewhatsapp);
				final ImageView imagewhatsappimg = (ImageView) dialogView.findViewById(R.id.imagewhatsappimg);
				final ImageView imagewhatsappall = (ImageView) dialogView.findViewById(R.id.imagewhatsappall);
			
				// Any other adaptview value leaves the delete controls as the layout declares
				// them.
				if (adaptview.equalsIgnoreCase("M")) {
					textViewdelete.setVisibility(View.VISIBLE);
					imagedelete.setVisibility(View.VISIBLE);
				} else if (adaptview.equalsIgnoreCase("H")) {
					
					textViewdelete.setVisibility(View.GONE);
					imagedelete.setVisibility(View.GONE);

				} else if (adaptview.equalsIgnoreCase("N")) {
					textViewdelete.setVisibility(View.GONE);
					imagedelete.setVisibility(View.GONE);
				}
				
				imagedelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gcmMessage1.getId();
						// Removes by the position captured when this row was bound. The notify
						// below makes the list rebind the rows that follow.
						data.remove(position);
						
						// Calls notify on the static adapter held by GCMmessageActivity rather
						// than on this instance.
						GCMmessageActivity.adaptermsg.notifyDataSetChanged();
						
						viewDialog.dismiss();
					}

				});
				
				
				imagewhatsappall.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View clicked) {
						
						// Snapshot of the long-pressed row
						Bitmap bitmap = getBitmapFromView(v);
						  try {
						    // Writes the snapshot as a JPEG at quality 100, overwriting the
						    // previous chart.jpg on each share.
						    FileOutputStream fos = new FileOutputStream("mnt/sdcard/chart.jpg");
						    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						    fos.close();
						  } catch (Exception e) {
							  System.out.println("error in cpmpress bitmap");
						    e.printStackTrace();
						  }
						   
						  v.setDrawingCacheEnabled(false);
						
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_SEND);
						 
						// The same path is read back as a file Uri and passed both as data and as
						// EXTRA_STREAM.
						Uri phototUri = Uri.fromFile(new File("mnt/sdcard/chart.jpg").getAbsoluteFile());
						intent.setData(phototUri);
						
						intent.setType("image/*");
			            intent.putExtra(Intent.EXTRA_STREAM, phototUri);
			            
			        	activity.startActivity(intent);
						
						viewDialog.dismiss();

					}
					
					 // Adds 25 px of margin on each side, so a 400x120 row becomes a 450x170
					 // bitmap. The background is drawn before the translate, at its own bounds.
					 private Bitmap getBitmapFromView(View view) {
					        //Define a bitmap with the same size as the view plus a margin
					        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth()+50, view.getHeight()+50,Bitmap.Config.ARGB_8888);
					        //Bind a canvas to it
					        Canvas canvas = new Canvas(returnedBitmap);
					        //Get the view's background
					        Drawable bgDrawable =view.getBackground();
					        if (bgDrawable!=null) 
					            //has background drawable, then draw it on the canvas
					            bgDrawable.draw(canvas);
					        else 
					            //does not have background drawable, then draw white background on the canvas
					            canvas.drawColor(Color.WHITE);
					        // draw the view on the canvas
					        canvas.translate(25, 25);
					        view.draw(canvas);
					        //return the bitmap
					        return returnedBitmap;
					    }

					
				});
				

				imagewhatsappimg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// Reads the message again from the bound FcmMessage, not from the rendered
						// row.
						String text= gcmMessage1.getMessage();
						
						if (text.contains(",data:")) {
							
							String inp= text;
							int count = 0;
							// Greedy ".*": on a line holding several tags, one match runs from the
							// first "{img:" to the last "}". The name then spans from the first
							// tag's start to the last ",data:".
							String REGEX = "\\{img:.*,data:.*\\}";
							Pattern p = Pattern.compile(REGEX);
							Matcher m = p.matcher(inp);

							List<String> imgnmlist = new ArrayList<String>();

							while (m.find()) {
								String pat = m.group();
								String imgnm = pat.substring(
										pat.indexOf("{img:") + 5,
										pat.lastIndexOf(",data:")).trim();

								imgnmlist.add(imgnm);
								
								count++;
							}

							final ArrayList<Uri> listimguri = new ArrayList<Uri>();
							for (int i = 0; i < imgnmlist.size(); i++) {

								String imgn = imgnmlist.get(i);

								// The inner listValidFiles, which returns full paths, so the File
								// below points into DownloadImages.
								List<String> listimgnm = listValidFiles(imgn);

								for (int j = 0; j < listimgnm.size(); j++) {
									listimguri.add(Uri.fromFile(new File(listimgnm.get(j))));
								}

							}
							
							viewDialog.dismiss();
							// Only images already downloaded are shared. If none are, the user is
							// told to download first.
							if (listimguri.size() > 0) {
								Intent waIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
								waIntent.setType("image/*");
								// The intent is limited to one fixed package, and the chooser
								// lists only that app's matching activities.
								waIntent.setPackage("com.whatsapp");
								waIntent.putParcelableArrayListExtra(
										Intent.EXTRA_STREAM, listimguri);

								activity.startActivity(Intent.createChooser(waIntent,
										"Send Image"));
							} else {
								Toast.makeText(activity,
										"First download image then you can share.",
										Toast.LENGTH_SHORT).show();

							}
							

						} else {
							viewDialog.dismiss();
							Toast.makeText(activity, "There is no any Image to Share.",
									Toast.LENGTH_SHORT).show();
						}
						
						

					}

					// Same rule as the outer listValidFiles, but collects full paths. These become
					// file Uris.
					private List<String> listValidFiles(final String imgn) {
						// Same folder setup and exact-name match as the outer method, but each hit
						// is stored as a full path.
						final List<String> filelis = new ArrayList<String>();
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {

							String extStorageDirectoryMain = Environment
									.getExternalStorageDirectory().toString();
							File bonrixNewFolder = new File(
									extStorageDirectoryMain + "/RechForum");
							bonrixNewFolder.mkdir();

							String extStorageDirectory = Environment
									.getExternalStorageDirectory().toString()
									+ "/RechForum";
							File myNewFolder = new File(extStorageDirectory
									+ "/DownloadImages");
							myNewFolder.mkdir();

							File dir = new File(Environment
									.getExternalStorageDirectory().toString()
									+ "/RechForum/DownloadImages");

							// Collects full paths of matching files
							dir.list(new FilenameFilter() {
								public boolean accept(File dir, String name) {
									if (name.equals(imgn)) {
										filelis.add(Environment
												.getExternalStorageDirectory()
												.toString()
												+ "/RechForum/DownloadImages/"
												+ name);
									}
									return false;
								}
							});
						}

						return filelis;
					}

				});
				
				
				
				imagewhatsapp.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						String text= gcmMessage1.getMessage();
						
						if (text.contains(",data:")) {

							String REGEX = "\\{img:.*,data:.*\\}";
							Pattern p = Pattern.compile(REGEX);
							Matcher m = p.matcher(text);
							int count = 0;

							while (m.find()) {
								String pat = m.group();
								// Each tag becomes a numbered label such as "<Image 0>", so only
								// text is shared.
								final String THREE_SPACES = "<Image " + count
										+ ">";
								text = text.replace(pat, "\n" + THREE_SPACES
										+ "\n");

								count++;
							}
							
							viewDialog.dismiss();
							// Tags that leave only whitespace count as empty text and lead to the
							// toast instead.
							if (text.trim().length() > 0) {
								Intent waIntent = new Intent(Intent.ACTION_SEND);
								waIntent.setType("text/plain");
								waIntent.setPackage("com.whatsapp");
								waIntent.putExtra(Intent.EXTRA_TEXT, text);
								activity.startActivity(Intent.createChooser(waIntent,
										"Send Message"));

							} else {
								viewDialog.dismiss();
								Toast.makeText(activity,
										"There is no any text to Share.",
										Toast.LENGTH_SHORT).show();

							}

						} else {
							
							// Untagged text is shared as is, unless it is blank.
							if(text.trim().length()>0){
								viewDialog.dismiss();
								Intent waIntent = new Intent(Intent.ACTION_SEND);
								waIntent.setType("text/plain");
								waIntent.setPackage("com.whatsapp");
								waIntent.putExtra(Intent.EXTRA_TEXT, text);
								activity.startActivity(Intent.createChooser(waIntent,
										"Send Message"));
							}else{
								viewDialog.dismiss();
								Toast.makeText(activity, "There is no any text to Share.",
										Toast.LENGTH_SHORT).show();
							}
							
						} 

					}

				});
				
				
				
				
				// Returning true consumes the long press, so the row's click listener does not
				// also run when the finger lifts.
				return true;
				
			}
		});
		

		// A plain tap opens a read-only dialog with copy, share and close buttons for the message
		// text.
		rellay_listrow.setOnClickListener(new View.OnClickListener() {

			private List<String> fwdImageList = new ArrayList<String>();

			@Override
			public void onClick(View v) {

				String msg = gcmMessage1.getMessage();

				if (msg.contains(",data:")) {
					fwdImageList.clear();
					// inp3232 is an adapter field shared by all rows. Copy and share read it when
					// tapped, so they use the text of the row tapped most recently.
					inp3232 = msg;
					

					try {
						// Same greedy pattern as the share handlers. Each match is replaced by a
						// numbered "<Image n>" label.
						String REGEX = "\\{img:.*,data:.*\\}";
						Pattern p = Pattern.compile(REGEX);
						Matcher m = p.matcher(inp3232);
						int count = 0;

						while (m.find()) {
							String pat = m.group();
							final String THREE_SPACES = "<Image " + count + ">";
							inp3232 = inp3232
									.replace(pat, "\n" + THREE_SPACES + "\n");

							String imgnm = pat.substring(
									pat.indexOf("{img:") + 5,
									pat.lastIndexOf(",data:")).trim();

							String resp = "{img:" + imgnm + ",data:img."
									+ imgnm + ".data}";

							fwdImageList.add(resp);
							count++;

						}

					} catch (Exception e) {
						System.out.println("error exception set image in text");
						inp3232 = "Error to encoding message.";
						e.printStackTrace();
					}

					String title = gcmMessage1.getTitle();
					// Both a null title and the literal string "null" show as empty, giving e.g. "
					// - 12:30".
					if (title == null) {
						title = "";
					} else if (title.equalsIgnoreCase("null")) {
						title = "";
					}
					final String datetime = gcmMessage1.getDateTime() + "";

					final Dialog viewDialog = new Dialog(activity);
					viewDialog.getWindow().setFlags(
							LayoutParams.FLAG_DIM_BEHIND,
							LayoutParams.FLAG_DIM_BEHIND);
					viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater inflator = (LayoutInflater) activity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View dialogView = inflator.inflate(
							R.layout.alertdialog, null);
					viewDialog.setContentView(dialogView);

					viewDialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT);
					viewDialog.show();

					final TextView adtxttitle = (TextView) dialogView
							.findViewById(R.id.adtxttitle);
					final TextView adtxtmsg = (TextView) dialogView
							.findViewById(R.id.adtxtmsg);

					final Button adbtncopy = (Button) dialogView
							.findViewById(R.id.adbtncopy);
					final Button adbtnshare = (Button) dialogView
							.findViewById(R.id.adbtnshare);
					final Button adbtnclose = (Button) dialogView
							.findViewById(R.id.adbtnclose);

					adtxttitle.setText(title + " - " + datetime);
					adtxtmsg.setText(inp3232 + "");

					adbtnclose.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							viewDialog.dismiss();
						}

					});

					adbtncopy.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ClipboardManager manager = (ClipboardManager) activity
									.getSystemService(Context.CLIPBOARD_SERVICE);

							// The legacy text ClipboardManager is used, which stores plain text
							// only.
							manager.setText(inp3232 + "");
							viewDialog.dismiss();
							Toast.makeText(
									activity,
									"Copy text successfully.\n--------------------------\nNow you can Paste this text anywhere.",
									Toast.LENGTH_LONG).show();

						}

					});

					adbtnshare.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								ClipboardManager manager = (ClipboardManager) activity
										.getSystemService(Context.CLIPBOARD_SERVICE);
								// Share copies the text to the clipboard as well, then sends it
								// with ACTION_SEND without a chooser.
								manager.setText(inp3232 + "");
								String cpymsg = inp3232 + "";
								viewDialog.dismiss();

								Intent sendIntent = new Intent();
								sendIntent.setAction(Intent.ACTION_SEND);
								sendIntent.putExtra(Intent.EXTRA_TEXT, cpymsg);
								sendIntent.setType("text/plain");
								activity.startActivity(sendIntent);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});
				} else {

					// Untagged messages get the same dialog, but copy and share use msg directly
					// instead of inp3232.
					String title = gcmMessage1.getTitle();
					if (title == null) {
						title = "";
					} else if (title.equalsIgnoreCase("null")) {
						title = "";
					}
					final String datetime = gcmMessage1.getDateTime() + "";

					final Dialog viewDialog = new Dialog(activity);
					viewDialog.getWindow().setFlags(
							LayoutParams.FLAG_DIM_BEHIND,
							LayoutParams.FLAG_DIM_BEHIND);
					viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater inflator = (LayoutInflater) activity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View dialogView = inflator.inflate(
							R.layout.alertdialog, null);
					viewDialog.setContentView(dialogView);

					viewDialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT);
					viewDialog.show();

					final TextView adtxttitle = (TextView) dialogView
							.findViewById(R.id.adtxttitle);
					final TextView adtxtmsg = (TextView) dialogView
							.findViewById(R.id.adtxtmsg);

					final Button adbtncopy = (Button) dialogView
							.findViewById(R.id.adbtncopy);
					final Button adbtnshare = (Button) dialogView
							.findViewById(R.id.adbtnshare);
					final Button adbtnclose = (Button) dialogView
							.findViewById(R.id.adbtnclose);

					adtxttitle.setText(title + " - " + datetime);
					adtxtmsg.setText(msg + "");

					adbtnclose.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							viewDialog.dismiss();
						}

					});

					adbtncopy.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ClipboardManager manager = (ClipboardManager) activity
									.getSystemService(Context.CLIPBOARD_SERVICE);

							manager.setText(msg + "");
							viewDialog.dismiss();
							Toast.makeText(
									activity,
									"Copy text successfully.\n--------------------------\nNow you can Paste this text anywhere.",
									Toast.LENGTH_LONG).show();

						}

					});

					adbtnshare.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								ClipboardManager manager = (ClipboardManager) activity
										.getSystemService(Context.CLIPBOARD_SERVICE);
								manager.setText(msg + "");
								String cpymsg = msg + "";
								viewDialog.dismiss();

								Intent sendIntent = new Intent();
								sendIntent.setAction(Intent.ACTION_SEND);
								sendIntent.putExtra(Intent.EXTRA_TEXT, cpymsg);
								sendIntent.setType("text/plain");
								activity.startActivity(sendIntent);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});
				}
			}
		});

		return vi;
	}

	/**
	 * pb, dialog and cur_val are set by showProgress and read by downloadFile and showError. They
	 * hold one download at a time for the whole adapter.
	 */
	ProgressBar pb;
	Dialog dialog;
	TextView cur_val;
	/**
	 * Reset at the start of each download and read from UI-thread runnables to draw progress.
	 */
	int downloadedSize = 0;
	int totalSize = 0;

	String inp3232 = "";

	/**
	 * Must run on the UI thread before downloadFile starts. It builds the non-cancelable dialog
	 * whose bar and label the download updates.
	 */
	protected void showProgress(String imgpathurl, String imgn) {

		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");

		TextView text = (TextView) dialog.findViewById(R.id.tv1);
		text.setText("Downloading file... " + imgn);
		cur_val = (TextView) dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();

		// Looked up after show() and given a zero start and the green drawable before any progress
		// arrives.
		pb = (ProgressBar) dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(activity.getResources().getDrawable(
				R.drawable.green_progress));
	}

	/**
	 * Runs on a worker thread. It streams the URL into DownloadImages/imgName, posts progress to
	 * the UI thread and, on failure, deletes any partial file and reports the error through
	 * showError.
	 */
	private void downloadFile(String imgpathurl, String imgName) {
		File file = null;
		HttpURLConnection urlConnection = null;
		FileOutputStream fileOutput = null;
		InputStream inputStream = null;
		try {
			downloadedSize = 0;
			totalSize = 0;

			URL url = new URL(imgpathurl);
			urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(false);

			// connect
			urlConnection.connect();

			// set the path where we want to save the file
			File SDCardRoot = new File(Environment
					.getExternalStorageDirectory().toString()
					+ "/RechForum/DownloadImages");
			// create a new file, to save the downloaded file
			File target = new File(SDCardRoot, imgName);
			// Checked before the file is opened, so a name that resolves outside the folder, such
			// as "../x", fails with an IOException and creates no file.
			if (!isInsideFolder(SDCardRoot, target)) {
				throw new IOException("Invalid file name: " + imgName);
			}
			file = target;

			fileOutput = new FileOutputStream(file);

			// Stream used for reading the data from the internet
			inputStream = urlConnection.getInputStream();

			// this is the total size of the file which we are downloading
			totalSize = urlConnection.getContentLength();

			((Activity) activity).runOnUiThread(new Runnable() {
				public void run() {
					// getContentLength returns -1 when the server sends no length, so the bar
					// maximum can be -1.
					pb.setMax(totalSize);
				}
			});

			// create a buffer...
			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			// read returns -1 at end of stream. Each chunk of up to 1024 bytes is written and
			// added to downloadedSize.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				// update the progressbar //
				((Activity) activity).runOnUiThread(new Runnable() {
					public void run() {
						pb.setProgress(downloadedSize);
						// Float division avoids integer truncation: 512 of 2048 gives 25.
						float per = ((float) downloadedSize / totalSize) * 100;
						cur_val.setText("Downloaded " + downloadedSize + "KB / "
								+ totalSize + "KB (" + (int) per + "%)");
					}
				});
			}
			// close the output stream when complete //
			
			fileOutput.close();

			dialog.dismiss();

			((Activity) activity).runOnUiThread(new Runnable() {
				public void run() {
					// Only the "M" view refreshes. The rebind then finds the saved file and shows
					// the full image.
					if (adaptview.equalsIgnoreCase("M")) {
					GCMmessageActivity.adaptermsg.notifyDataSetChanged();
					}
				}
			});

		} catch (MalformedURLException e) {
			showError("Error : " + e);
			// Deletes a partly written file, so the next bind does not treat it as downloaded.
			if (file != null && file.exists()) {
				file.delete();
			} 
			e.printStackTrace();
		} catch (IOException e) {
			showError("Error : " + e);
			if (file != null && file.exists()) {
				file.delete();
			} 
			e.printStackTrace();
		} catch (final Exception e) {
			showError("Error : Please check your internet connection " + e);
			if (file != null && file.exists()) {
				file.delete();
			} 
			e.printStackTrace();
		} finally {
			// Closes each resource separately, so a failure closing one does not skip the others.
			try {
				if (fileOutput != null) {
					fileOutput.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * Compares canonical paths, which resolve ".." and links. The separator suffix stops
	 * ".../DownloadImagesX/a" from passing, and a target equal to the folder itself fails.
	 */
	private static boolean isInsideFolder(File folder, File target) throws IOException {
		String base = folder.getCanonicalPath() + File.separator;
		return target.getCanonicalPath().startsWith(base);
	}

	/**
	 * Runs on the UI thread. It closes the progress dialog from showProgress, then shows the error
	 * text as a long toast.
	 */
	void showError(final String err) {
		((Activity) activity).runOnUiThread(new Runnable() {
			public void run() {
				dialog.dismiss();
				Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
			}
		});
	}
}
