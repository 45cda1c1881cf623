package com.zenralix.mbroadcast.thinappthirtyone.speech;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The voice prescription screen. The spoken prescription is kept as sections (SpeechDataModel
 * key_name with its lines in key_list) under "voice_offline_data"; the replace commands (a spoken
 * word and what it becomes) and the title commands (words that start a section) under
 * "voice_replace_commands" and "voice_title_commands". The lists are shown with
 * Voice_Prescription_Adapter, Voice_Replace_Commands_List and Voice_Prescription_Fonts_List_Adapter;
 * those adapters report edits here. Listening runs on the platform's speech recognizer, whose
 * results this screen receives (onResults).
 */
public class MainVoiceActivity extends AppCompatActivity implements RecognitionListener {

    static final Type LIST_TYPE = new TypeToken<ArrayList<SpeechDataModel>>() {
    }.getType();
    static final Gson gson = new Gson();
    static final String[] FONTS = {"Roboto-Regular", "Roboto-Light"};

    public ArrayList<SpeechDataModel> prescription_main_list = new ArrayList<>();
    ArrayList<SpeechDataModel> replace_list = new ArrayList<>();
    ArrayList<SpeechDataModel> title_list = new ArrayList<>();
    RecyclerView voice_prescription_list, replace_commands_list, title_commands_list, fonts_list;
    TextView final_prescription;
    EditText command_name, command_value;
    Voice_Prescription_Adapter voicePrescriptionAdapter;
    Voice_Replace_Commands_List replaceAdapter, titleAdapter;
    SpeechRecognizer speechRecognizer;
    /**
     * The command row being edited and its list ("Replace" or "Title"); -1 when none.
     */
    int edit_position = -1;
    String edit_for = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_voice_activity);
        voice_prescription_list = findViewById(R.id.voice_prescription_list);
        replace_commands_list = findViewById(R.id.replace_commands_list);
        title_commands_list = findViewById(R.id.title_commands_list);
        fonts_list = findViewById(R.id.fonts_list);
        final_prescription = findViewById(R.id.final_prescription);
        command_name = findViewById(R.id.command_name);
        command_value = findViewById(R.id.command_value);

        prescription_main_list = load("voice_offline_data");
        replace_list = load("voice_replace_commands");
        title_list = load("voice_title_commands");

        voice_prescription_list.setLayoutManager(new LinearLayoutManager(this));
        replace_commands_list.setLayoutManager(new LinearLayoutManager(this));
        title_commands_list.setLayoutManager(new LinearLayoutManager(this));
        fonts_list.setLayoutManager(new LinearLayoutManager(this));
        voicePrescriptionAdapter = new Voice_Prescription_Adapter(this, prescription_main_list, this);
        voice_prescription_list.setAdapter(voicePrescriptionAdapter);
        replaceAdapter = new Voice_Replace_Commands_List(this, replace_list, "Replace", this);
        replace_commands_list.setAdapter(replaceAdapter);
        titleAdapter = new Voice_Replace_Commands_List(this, title_list, "Title", this);
        title_commands_list.setAdapter(titleAdapter);
        fonts_list.setAdapter(new Voice_Prescription_Fonts_List_Adapter(this, FONTS));

        findViewById(R.id.save_command).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCommand();
            }
        });
        showFinalText();
        phonicStart("start");
    }

    private ArrayList<SpeechDataModel> load(String key) {
        ArrayList<SpeechDataModel> list = Util.get_string_to_list(key, LIST_TYPE, this);
        return list == null ? new ArrayList<SpeechDataModel>() : list;
    }

    /**
     * "start" listens through the speech recognizer (when the device has one), "stop" stops it.
     */
    public void phonicStart(String action) {
        try {
            if (action.equalsIgnoreCase("start")) {
                if (!SpeechRecognizer.isRecognitionAvailable(this)) {
                    return;
                }
                if (speechRecognizer == null) {
                    speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
                    speechRecognizer.setRecognitionListener(this);
                }
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                speechRecognizer.startListening(intent);
            } else if (speechRecognizer != null) {
                speechRecognizer.stopListening();
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
        }
    }

    /**
     * What the recognizer heard, then listening goes on: each replace command's word becomes its
     * value; a title command's word at the start starts that section, and the rest is a line of
     * the last section (Symptoms when there is none yet).
     */
    @Override
    public void onResults(Bundle results) {
        ArrayList<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (heard != null && !heard.isEmpty()) {
            String text = heard.get(0).trim();
            for (SpeechDataModel command : replace_list) {
                text = text.replaceAll("(?i)\\b" + Pattern.quote(command.getKey_name()) + "\\b", Matcher.quoteReplacement(command.getKey_value()));
            }
            int lines = 1;
            for (SpeechDataModel section : prescription_main_list) {
                lines += section.getKey_list().size();
            }
            String title = prescription_main_list.isEmpty() ? "Symptoms" : prescription_main_list.get(prescription_main_list.size() - 1).getKey_name();
            for (SpeechDataModel command : title_list) {
                if (text.toLowerCase().startsWith(command.getKey_name().toLowerCase())) {
                    title = command.getKey_name();
                    text = text.substring(title.length()).trim();
                }
            }
            if (prescription_main_list.isEmpty() || !prescription_main_list.get(prescription_main_list.size() - 1).getKey_name().equals(title)) {
                JsonObject section = new JsonObject();
                section.addProperty("key_name", title);
                section.add("key_list", new com.google.gson.JsonArray());
                prescription_main_list.add(gson.fromJson(section, SpeechDataModel.class));
            }
            if (!text.isEmpty()) {
                JsonObject line = new JsonObject();
                line.addProperty("key_name", title);
                line.addProperty("key_value", text);
                line.addProperty("template_name", "");
                line.addProperty("hint", title);
                line.addProperty("line_number", String.valueOf(lines));
                prescription_main_list.get(prescription_main_list.size() - 1).getKey_list().add(gson.fromJson(line, SpeechDataModel.class));
            }
            callFinalMethod();
        }
        phonicStart("start");
    }

    @Override
    public void onError(int error) {
        if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
            phonicStart("start");
        }
    }

    @Override public void onReadyForSpeech(Bundle params) {}
    @Override public void onBeginningOfSpeech() {}
    @Override public void onRmsChanged(float rmsdB) {}
    @Override public void onBufferReceived(byte[] buffer) {}
    @Override public void onEndOfSpeech() {}
    @Override public void onPartialResults(Bundle partialResults) {}
    @Override public void onEvent(int eventType, Bundle params) {}

    /**
     * Removes the lines of the template template_name from section index.
     */
    public void deleteTemplateWiseData(String template_name, int index) {
        ArrayList<SpeechDataModel> lines = prescription_main_list.get(index).getKey_list();
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (template_name.equalsIgnoreCase(lines.get(i).getTemplate_name())) {
                lines.remove(i);
            }
        }
    }

    /**
     * Drops the sections left without a line.
     */
    public void removeBlankTitles() {
        for (int i = prescription_main_list.size() - 1; i >= 0; i--) {
            ArrayList<SpeechDataModel> lines = prescription_main_list.get(i).getKey_list();
            if (lines == null || lines.isEmpty()) {
                prescription_main_list.remove(i);
            }
        }
    }

    /**
     * Stores the prescription as it now stands and shows it again.
     */
    public void callFinalMethod() {
        Util.set_list_to_string("voice_offline_data", prescription_main_list, LIST_TYPE, this);
        voicePrescriptionAdapter.notifyDataSetChanged();
        showFinalText();
    }

    private void showFinalText() {
        StringBuilder text = new StringBuilder();
        for (SpeechDataModel section : prescription_main_list) {
            text.append(section.getKey_name()).append("\n");
            for (SpeechDataModel line : section.getKey_list()) {
                text.append(line.getKey_value()).append("\n");
            }
        }
        final_prescription.setText(text.toString().trim());
    }

    public void setReplaceItemUpdate(int position, String name, String value) {
        edit_for = "Replace";
        edit_position = position;
        command_name.setText(name);
        command_value.setVisibility(View.VISIBLE);
        command_value.setText(value);
    }

    public void setReplaceItemRemove(int position) {
        replace_list.remove(position);
        Util.set_list_to_string("voice_replace_commands", replace_list, LIST_TYPE, this);
        replaceAdapter.notifyDataSetChanged();
    }

    public void setTitleItemUpdate(int position, String name) {
        edit_for = "Title";
        edit_position = position;
        command_name.setText(name);
        command_value.setVisibility(View.GONE);
    }

    public void setTitleItemRemove(int position) {
        title_list.remove(position);
        Util.set_list_to_string("voice_title_commands", title_list, LIST_TYPE, this);
        titleAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the edited command back into its list and store.
     */
    void saveCommand() {
        if (edit_position < 0) {
            return;
        }
        boolean replace = edit_for.equals("Replace");
        ArrayList<SpeechDataModel> list = replace ? replace_list : title_list;
        // The model has no name setter: the row is rebuilt from its own JSON with the new name.
        JsonObject row = gson.toJsonTree(list.get(edit_position)).getAsJsonObject();
        row.addProperty("key_name", command_name.getText().toString());
        if (replace) {
            row.addProperty("key_value", command_value.getText().toString());
        }
        list.set(edit_position, gson.fromJson(row, SpeechDataModel.class));
        Util.set_list_to_string(replace ? "voice_replace_commands" : "voice_title_commands", list, LIST_TYPE, this);
        (replace ? replaceAdapter : titleAdapter).notifyDataSetChanged();
        edit_position = -1;
        command_name.setText("");
        command_value.setText("");
    }
}
