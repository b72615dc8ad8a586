/*
 * Provides the shared building blocks of every screen. Pull wraps each screen's content in a
 * pull-to-refresh scrolling column tied to the view model. Card2, SectionTitle, SubTitle and
 * KeyValLine give the common card and row layout. ChipsRow is the index-based selector used for
 * currency, metal, unit and sort choices. Field, ResultBox, RemoveBtn and Btn are the input,
 * result and button styles. The colours come from package-level values.
 */
package com.dalravan.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shared pieces of the screens.

/** A scrolling screen column; pulling it down calls vm.refresh() and shows refreshing while vm.loading. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Pull(vm: AppVm, content: @Composable ColumnScope.() -> Unit) {
    // The indicator follows vm.loading, so it stays visible until the view model clears that flag.
    PullToRefreshBox(isRefreshing = vm.loading, onRefresh = { vm.refresh() }, modifier = Modifier.fillMaxSize()) {
        // Each screen gets its own remembered scroll state, which lasts only while that screen is
        // in composition.
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            content = content
        )
    }
}

@Composable
fun Card2(content: @Composable ColumnScope.() -> Unit) {
    // clip comes before background so the white fill takes the rounded corners, and padding comes
    // last so the content sits inside it.
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color.White).padding(14.dp),
        content = content
    )
}

@Composable
fun SectionTitle(title: String, sub: String) {
    Column {
        Text(title, color = navy, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
        Text(sub, color = muted, fontSize = 12.5.sp)
    }
}

@Composable
fun SubTitle(text: String) {
    Text(text, color = navy, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold, modifier = Modifier.padding(bottom = 6.dp))
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChipsRow(labels: List<String>, selected: Int, onPick: (Int) -> Unit) {
    // FlowRow wraps chips to further lines when the labels do not fit in one row.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Selection is by index. A selected value outside the list highlights no chip, and a click
        // reports the chip's index, not its label.
        labels.forEachIndexed { i, l ->
            FilterChip(selected = i == selected, onClick = { onPick(i) }, label = { Text(l) })
        }
    }
}

@Composable
fun Field(label: String, value: String, onChange: (String) -> Unit, suffix: String, keyboard: KeyboardType) {
    // The suffix is shown inside the field, for example "٪" for a percentage.
    OutlinedTextField(
        value = value, onValueChange = onChange, modifier = Modifier.fillMaxWidth(),
        label = { Text(label) }, suffix = { Text(suffix) }, singleLine = true,
        shape = RoundedCornerShape(12.dp), keyboardOptions = KeyboardOptions(keyboardType = keyboard)
    )
}

@Composable
fun ResultBox(label: String, value: String, note: String, color: Color) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(color.copy(alpha = 0.1f)).padding(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(label, color = muted, fontSize = 12.5.sp)
        Text(value, color = color, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
        Text(note, color = navy, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun KeyValLine(text: String, trailing: @Composable () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) lets the label take all the width the trailing content leaves, pushing that
        // content to the row's end.
        Text(text, color = navy, fontSize = 13.5.sp, modifier = Modifier.weight(1f))
        trailing()
    }
}

@Composable
fun RemoveBtn(onClick: () -> Unit) {
    // The red tint at 10% alpha mirrors the ResultBox style, and the whole padded pill is
    // clickable.
    Text(
        "حذف", color = Red, fontSize = 12.sp, fontWeight = FontWeight.Bold,
        modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(Red.copy(alpha = 0.1f))
            .clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 6.dp)
    )
}

@Composable
fun Btn(label: String, onClick: () -> Unit) {
    // Same orange, rounded style as the alert form's add button; padding after clickable makes the
    // whole pill the touch target.
    Text(
        label, color = Color.White, fontWeight = FontWeight.ExtraBold,
        modifier = Modifier.clip(RoundedCornerShape(12.dp)).background(orange)
            .clickable(onClick = onClick).padding(horizontal = 22.dp, vertical = 12.dp)
    )
}
