/*
 * Displays the game version layout and holds no state or logic.
 */
package com.melredor.tjqy;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class GameVersion extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_version);
    }
}
