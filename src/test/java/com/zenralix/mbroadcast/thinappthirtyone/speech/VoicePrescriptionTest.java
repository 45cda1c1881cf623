package com.zenralix.mbroadcast.thinappthirtyone.speech;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenralix.mbroadcast.thinappthirtyone.AppTestBase;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice prescription screen with what an earlier dictation stored.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePrescriptionTest extends AppTestBase {

    private static final String SPOKEN = "[{\"key_name\":\"Symptoms\",\"key_list\":["
            + "{\"key_name\":\"Symptoms\",\"key_value\":\"fever\",\"template_name\":\"Flu\",\"hint\":\"Symptom\",\"line_number\":\"1\"},"
            + "{\"key_name\":\"Symptoms\",\"key_value\":\"cold\",\"template_name\":\"\",\"hint\":\"Symptom\",\"line_number\":\"2\"}]},"
            + "{\"key_name\":\"Medicine\",\"key_list\":[{\"key_name\":\"Medicine\",\"key_value\":\"paracetamol\",\"template_name\":\"Flu\",\"hint\":\"Medicine\",\"line_number\":\"3\"}]}]";

    private MainVoiceActivity start() {
        store("voice_offline_data", SPOKEN);
        store("voice_replace_commands", "[{\"key_name\":\"tab\",\"key_value\":\"tablet\"}]");
        store("voice_title_commands", "[{\"key_name\":\"Advice\"}]");
        MainVoiceActivity a = Robolectric.buildActivity(MainVoiceActivity.class).setup().get();
        layout(a);
        return a;
    }

    private static void store(String key, String json) {
        ArrayList<SpeechDataModel> list = new Gson().fromJson(json, MainVoiceActivity.LIST_TYPE);
        Util.set_list_to_string(key, list, MainVoiceActivity.LIST_TYPE, RuntimeEnvironment.getApplication());
    }

    private static ArrayList<SpeechDataModel> stored(String key) {
        return Util.get_string_to_list(key, MainVoiceActivity.LIST_TYPE, RuntimeEnvironment.getApplication());
    }

    private static void layout(MainVoiceActivity a) {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1280, 800);
        ShadowLooper.idleMainLooper();
    }

    private static View line(MainVoiceActivity a, int section, int line) {
        RecyclerView sub = a.voice_prescription_list.findViewHolderForAdapterPosition(section).itemView.findViewById(R.id.voice_sub_list);
        return sub.findViewHolderForAdapterPosition(line).itemView.findViewById(R.id.sub_items);
    }

    private static void choose(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void fontListShowsEachFontWithASample() {
        MainVoiceActivity a = start();
        RecyclerView fonts = a.fonts_list;
        assertEquals(2, fonts.getAdapter().getItemCount());
        TextView name = fonts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.font_name);
        assertEquals("Roboto-Light", name.getText().toString());
    }

    @Test
    public void lineIsEditedAndATemplateDeletedEverywhere() {
        MainVoiceActivity a = start();
        assertEquals("1. Fever", ((TextView) line(a, 0, 0)).getText().toString());
        line(a, 0, 1).performClick();
        choose(R.id.action_template_edit);
        Dialog d = ShadowDialog.getLatestDialog();
        ((AutoCompleteTextView) d.findViewById(R.id.update_text)).setText("running nose");
        d.findViewById(R.id.update_template).performClick();
        assertEquals("running nose", stored("voice_offline_data").get(0).getKey_list().get(1).getKey_value());

        layout(a);
        line(a, 0, 0).performClick();
        choose(R.id.action_template_delete);
        // every "Flu" line goes; the emptied Medicine section goes with them
        ArrayList<SpeechDataModel> left = stored("voice_offline_data");
        assertEquals(1, left.size());
        assertEquals("running nose", left.get(0).getKey_list().get(0).getKey_value());
        assertEquals("Symptoms\nrunning nose", a.final_prescription.getText().toString());
    }

    @Test
    public void commandListsAreEditedAndDeleted() {
        MainVoiceActivity a = start();
        a.replace_commands_list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.update_replace_commands).performClick();
        assertEquals("tablet", a.command_value.getText().toString());
        a.command_value.setText("tablets");
        a.findViewById(R.id.save_command).performClick();
        assertEquals("tablets", stored("voice_replace_commands").get(0).getKey_value());
        a.title_commands_list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_title_commands).performClick();
        assertEquals(0, stored("voice_title_commands").size());
        assertEquals(0, a.title_commands_list.getAdapter().getItemCount());
    }

    @Test
    public void whatTheRecognizerHearsReachesTheLists() {
        // the device has a speech recognizer
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "speech.example";
        recognizer.serviceInfo.name = "speech.example.Recognizer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
        MainVoiceActivity a = start();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("Advice tab crocin at night")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        ArrayList<SpeechDataModel> spoken = stored("voice_offline_data");
        assertEquals("Advice", spoken.get(2).getKey_name());
        assertEquals("tablet crocin at night", spoken.get(2).getKey_list().get(0).getKey_value());
        assertEquals("4", spoken.get(2).getKey_list().get(0).getLine_number());
        assertEquals("Symptoms\nfever\ncold\nMedicine\nparacetamol\nAdvice\ntablet crocin at night", a.final_prescription.getText().toString());
    }
}
