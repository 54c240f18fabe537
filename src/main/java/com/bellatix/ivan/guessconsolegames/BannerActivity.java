/*
 * An empty AppCompatActivity subclass that adds no behavior of its own.
 */
package com.bellatix.ivan.guessconsolegames;

import androidx.appcompat.app.AppCompatActivity;

public class BannerActivity extends AppCompatActivity {
}
