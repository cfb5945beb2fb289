package com.dormelix.mesajra

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.AppPrefs
import unnamed.MatchInfo

/** Pairing: the server address and the code typed in; the server gives the device key. */
class EslestirActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eslestir)
        val prefs = AppPrefs(this, 8)
        val adres = findViewById<EditText>(R.id.sunucuAdresi)
        val kod = findViewById<EditText>(R.id.eslesmeKodu)
        val mesaj = findViewById<TextView>(R.id.eslesmeMesaji)
        val dugme = findViewById<MaterialButton>(R.id.eslestir)
        adres.setText((prefs.target as SharedPreferences).getString("kok", ""))
        dugme.setOnClickListener {
            val bilgi = MatchInfo(adres.text.toString().trim().trimEnd('/'), kod.text.toString().trim())
            if (bilgi.root.isEmpty() || bilgi.code.isEmpty()) {
                mesaj.text = "Sunucu adresini ve eşleştirme kodunu girin"
                return@setOnClickListener
            }
            dugme.isEnabled = false
            mesaj.text = "Eşleştiriliyor…"
            lifecycleScope.launch {
                try {
                    val cevap = ApiClient(bilgi.root, null).postJson("/api/cihaz/eslestir", JSONObject().put("kod", bilgi.code))
                    prefs.saveRoot(bilgi.root)
                    prefs.saveKey(cevap.getString("anahtar"))
                    (prefs.target as SharedPreferences).edit()
                        .putString("ad", cevap.optString("ad")).putString("firma", cevap.optString("firma")).apply()
                    startActivity(Intent(this@EslestirActivity, MainActivity::class.java))
                    finish()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    mesaj.text = e.message ?: "Eşleştirme başarısız"
                    dugme.isEnabled = true
                }
            }
        }
    }
}
