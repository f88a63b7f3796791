/*
 * Maps English user-interface messages to Japanese text for ResourceBundle lookups. A static
 * initializer fills one string array laid out as a fixed-size open-addressing table.
 * handleGetObject finds a key in that array by double hashing, and getKeys walks the same array in
 * index order, yielding each stored key. The array is built once when the class loads and is only
 * read after that, so lookups and enumerations share it with no further setup. A key missing here
 * yields null, which lets ResourceBundle fall back to the parent bundle that getParent exposes.
 */
package jalveza.l10n;

/**
 * Extends ResourceBundle directly rather than ListResourceBundle, so the class itself must supply
 * handleGetObject and getKeys over the shared table.
 */
public class jalveza_ja extends java.util.ResourceBundle {
// Open-addressing hash table: keys at even indices, their values at the following odd index.
private static final java.lang.String[] table;
static {
// 638 entries give 319 key/value slots. The constants 319, 317 and 638 in handleGetObject and
// getKeys must stay in step with this length. The many unset indices stay null, and a null is what
// ends a probe.
java.lang.String[] t = new java.lang.String[638];
// Slot 0 holds the empty-string key, whose value is catalog header metadata rather than a
// translated message; getKeys still returns it like any other key.
t[0] = "";
t[1] = "Project-Id-Version: Jalveza #0\nReport-Msgid-Bugs-To: translator@mail.example\nPOT-Creation-Date: 2006-11-05 16:31+0900\nPO-Revision-Date: 2006-11-05 16:32+0900\nLast-Translator: Translator <translator@mail.example>\nLanguage-Team: Japanese <translator@mail.example>\nMIME-Version: 1.0\nContent-Type: text/plain; charset=UTF-8\nContent-Transfer-Encoding: 8bit\n";
t[2] = "Move Down";
t[3] = "下へ移動";
// Each key sits at an index its probe sequence reaches for its own hashCode. Editing a key's
// English text in place without moving the pair can leave it unreachable. Placeholders such as {0}
// are kept in the value so MessageFormat arguments still line up.
t[12] = "The chosen image \"{0}\" is not owned by this shell, so it has to\nbe copied into the shell.";
t[13] = "選択された画像 \"{0}\" はこのシェル内のものではない為、シェル\n内にコピーする必要があります。";
t[14] = "{0} : Shell Information";
t[15] = "{0} : シェル情報";
t[18] = "The image is too large...";
t[19] = "画像が大き過ぎます...";
t[20] = "Width";
t[21] = "横幅";
t[26] = "Duplicate";
t[27] = "複製";
t[30] = "Add element...";
t[31] = "Element追加...";
t[34] = ":: Group Pane ::\nButtons:\n\"Add group...\": adds a new group.\n\"Play all\": starts playing of all groups forever. Push it again\nto stop them.\nContext Menu (at an item in the table):\n\"Duplicate\": duplicates a group.\n\"Remove...\": removes a group.";
t[35] = ":: グループ領域 ::\nボタン:\n\"グループ追加...\": 新たなグループを追加する。\n\"全て再生\": 全グループを永久に再生し始める。もう一度押すと\n停止する。\nコンテクストメニュー（表の中の項目について）:\n\"複製\": グループを複製する。\n\"削除...\": グループを削除する。";
t[42] = "Always SERIKO/2.0";
t[43] = "常にSERIKO/2.0";
t[46] = "Do you really want to remove this surface?\nIf you continue this operation, the corresponding file on your\nfilesystem will be removed immediately.";
t[47] = "本当にこのサーフィスを削除しますか？\nこの操作を続けると、対応するファイルが直ちに\nファイルシステム上から削除されます。";
t[48] = "Prob. 1/{0} per sec";
t[49] = "毎秒 1/{0} の確率";
t[54] = "Left";
t[55] = "左";
t[62] = "Parameters";
t[63] = "パラメータ";
t[74] = "Not implemented yet";
t[75] = "未実装";
t[78] = "SERIKO/1.x as possible";
t[79] = "なるべくSERIKO/1.x";
t[82] = "Changing will take effect only after restarting.";
t[83] = "変更は再起動後に有効になります。";
t[88] = "Select a directory of shell to open...";
t[89] = "開きたいシェルのディレクトリを選択...";
t[92] = "The \"Add element...\" button does what it says, and you can\nremove/duplicate/reorder elements by right-clicking on the layer\ntable (not the image). If you select an element from the table,\nyou can move its position by dragging on the image, or by\npressing allow keys after setting focus on the image. Shift\nkey makes the movement faster.";
t[93] = "\"Element追加...\"ボタンはその名の通りの事をし、レイヤ表\n(画像ではなく) で右クリックする事で、Elementの削除/複製/\n入れ替えが出来ます。表からElementを選択すれば、画像上で\nドラッグするか、フォーカスを移した上で矢印キーを押す事\nで、Elementを移動する事が出来ます。この時にシフトキー\nを押していると、移動が高速化されます。";
t[94] = "Do you really want to remove this animation group?";
t[95] = "本当にこのアニメーショングループを削除しますか？";
t[96] = "Miscellaneous";
t[97] = "その他";
// In Java source "\\s" is a backslash followed by s, so both key and value contain that
// two-character sequence literally, and {0} and {1} are filled by the caller's formatting.
t[104] = "\\s[{0}], {1}ms";
t[105] = "\\s[{0}], {1} ﾐﾘ秒";
t[106] = "New Surface...";
t[107] = "新規サーフィス...";
t[110] = "Enter an identifier (name) of the new collision:";
t[111] = "追加する当たり判定の識別子（名前）を入力して下さい。";
t[122] = "Top";
t[123] = "上";
t[124] = "The shell \"{0}\" has been modified.\nDo you want to save it before closing?";
t[125] = "シェル「{0}」は変更されています。\n閉じる前に変更を保存しますか？";
t[126] = "Appearance of Menu";
t[127] = "メニューの外観";
t[134] = "This shell has never been saved before...";
t[135] = "このシェルは保存された事がありません...";
t[136] = "name of the shell";
t[137] = "シェルの名前";
t[140] = "About this screen...";
t[141] = "この画面について...";
t[142] = "But surface {0} is already in it.";
t[143] = "しかしシェル内にはサーフィス {0} が既に存在します。";
t[144] = "Close";
t[145] = "閉じる";
t[148] = "Surface ID:";
t[149] = "サーフィスID:";
t[150] = "Enter an ID for the new group:";
t[151] = "新たなグループのIDを入力して下さい:";
t[152] = "Once after the surface showed up";
t[153] = "サーフィス表示時に一度だけ";
t[158] = "Creative Commons RDF";
t[159] = "Creative Commons RDF";
t[164] = "Play";
t[165] = "再生";
t[168] = "Save";
t[169] = "保存";
t[178] = "Always SERIKO/1.x";
t[179] = "常にSERIKO/1.x";
t[180] = "Remove...";
t[181] = "削除...";
t[182] = "Positioning of Balloon";
t[183] = "バルーンの位置決め";
t[184] = "This surface can't have a base picture because it is defined by elements.";
t[185] = "このサーフィスはElementで定義されている為、基本画像を持つ事は出来ません。";
t[190] = "Group ID (comma-separated):";
t[191] = "グループID (ｶﾝﾏ区切り):";
t[196] = "ID";
t[197] = "ID";
t[198] = "The chosen image \"{0}\" is larger than current surface.\nDo you want to extend the size of surface to fit the image?";
t[199] = "選択された画像 \"{0}\" は現在のサーフィスよりも大きな\n高さ若しくは幅を持ちます。この画像が収まるように\nサーフィスの画像サイズを広げますか？";
t[202] = "(No Destinations)";
t[203] = "(行き先無し)";
t[204] = "Base Picture";
t[205] = "基本画像";
t[208] = "Visible";
t[209] = "可視";
t[210] = "Add pattern";
t[211] = "パターン追加";
t[216] = "File";
t[217] = "ファイル";
t[222] = "Add layer...";
t[223] = "レイヤ追加...";
t[228] = "Look & Feel";
t[229] = "外見と感覚";
t[234] = "\\s[{0}], {1}ms, ({2}, {3})";
t[235] = "\\s[{0}], {1} ﾐﾘ秒, ({2}, {3})";
t[236] = "That ID is already used.";
t[237] = "そのIDは既に使われています。";
t[238] = "You can copy/paste/remove/duplicate/reorder collisions by right-\nclicking on either the image or collision table.\n\nYou can also select multiple collisions by Shift + Left click.\n\nA selected collision can be resized by dragging its handles at\ncorner, and be moved by dragging the other place.";
t[239] = "画像の上、または当たり判定表の上で右クリックすると、当たり\n判定のコピー/ペースト/削除/複製/入れ替えを行う事が出来ます。\n\nShift + 左クリックで同時に複数の当たり判定を選択する事も出\n来ます。\n\n選択された当たり判定は、その隅をドラッグする事で拡大縮小、\nそれ以外の場所をドラッグする事で移動する事が出来ます。";
t[240] = "But \"{0}\" can be overwritten when you\nmake or modify surface {1} in this shell. Is it OK?";
t[241] = "しかしサーフィス {1} を作成または\n修正すると、\"{0}\" は上書きされる可能性があります。\nそれでも宜しいですか？";
t[242] = ":: Pattern Pane ::\nButtons:\n\"Add pattern\": adds a new pattern.\n\"Play\": starts playing of the current group. Push it again to\nstop it. Any patterns whose method is \"start\" or \"alternativestart\"\nwill be ignored because those patterns normally invoke an another group.\nContext Menu (at an item in the table):\n\"Move Up\": moves the pattern up.\n\"Move Down\": moves the pattern down.\n\"Duplicate\": duplicates the pattern.\n\"Remove\": removes the pattern.";
t[243] = ":: パターン領域 ::\nボタン:\n\"パターン追加\": 新たにパターンを追加する。\n\"再生\": 現在のグループの再生を開始する。もう一度押すと停止\nする。メソッドが\"start\"または\"alternativestart\"であるような\nパターンは、通常、他のグループを起動する為、全て無視される。\nコンテクストメニュー（表の中の項目について）:\n\"上へ移動\": パターンを一つ上に移動する。\n\"下へ移動\": パターンを一つ下に移動する。\n\"複製\": パターンを複製する。\n\"削除\": パターンを削除する。";
t[248] = "Animation";
t[249] = "アニメーション";
t[250] = "{0}ms, ({1}, {2})";
t[251] = "{0} ﾐﾘ秒, ({1}, {2})";
t[252] = "name of \\h to override the default (ommitable)";
t[253] = "デフォルト値を上書きする\\hの名前 (省略可能)";
t[256] = "Move Up";
t[257] = "上へ移動";
t[268] = "Open Shell...";
t[269] = "シェルを開く...";
t[274] = "name of \\u to override the default (ommitable)";
t[275] = "デフォルト値を上書きする\\uの名前 (省略可能)";
t[276] = "Add collision...";
t[277] = "当たり判定追加...";
t[280] = "License";
t[281] = "ライセンス";
t[286] = "Remove";
t[287] = "削除";
t[288] = "In this screen, you can create a SERIKO animation for a surface.";
t[289] = "この画面では、サーフィスに対するSERIKOアニメーションを\n定義する事が出来ます。";
t[292] = "name of the auther of the shell in ascii string";
t[293] = "ascii文字列でのシェルの作者名";
t[296] = "Shell Information...";
t[297] = "シェル情報...";
t[304] = "In this screen, you can compose a surface from multiple image\nfiles. Differs from element-definition, a single png file\n(and a pna file) will be generated statically. If you already\nhave a complete surface image, you have nothing to do here.";
t[305] = "この画面では、複数の画像ファイルから一枚のサーフィス\nを合成する事が出来ます。element定義と異なり、静的に\n一枚のpngファイル(及びpnaファイル)が生成されます。\n既に単体のサーフィスが完成している場合には、この画面\nでの操作は必要ありません。";
t[306] = "Version of SERIKO to choose for saving";
t[307] = "保存する際に用いるSERIKOのバージョン";
t[308] = "Choose group ID...";
t[309] = "グループIDを選択...";
t[314] = "Cut";
t[315] = "カット";
// {0,number} asks MessageFormat to format the argument as a number; the Japanese value keeps the
// same format element, so both forms accept the same argument.
t[318] = "Jalveza #{0,number}";
t[319] = "ころぺた #{0,number}";
t[322] = "About Jalveza...";
t[323] = "ころぺたについて...";
t[332] = "Quit";
t[333] = "終了";
t[336] = "Untitled";
t[337] = "名称未設定";
t[338] = "Prob. 1/2 per sec";
t[339] = "毎秒 1/2 の確率";
t[346] = "Interval (ms):";
t[347] = "間隔 (ﾐﾘ秒):";
t[348] = "The screen has three panes: Surface Pane (at left), Group Pane (at\ntop-right), and Pattern Pane (at bottom-right). If you don't know\nabout the SERIKO specification, you probably have to read it first.";
t[349] = "この画面は三つの領域に別れています。サーフィス領域\n（左）、グループ領域（右上）、パターン領域（右下）です。\nもしあなたがSERIKOの仕様を御存知でなければ、恐らくそれを\nまず読む必要があるでしょう。";
t[358] = "Installer Data";
t[359] = "インストーラ情報";
t[362] = "an ascii string that doesn't collide with other shell";
t[363] = "他のシェルと衝突しないascii文字列";
t[364] = "For more details, please read the following page:";
t[365] = "詳しくはこちらのページをお読み下さい。";
t[366] = "It may be freely reproduced, distributed, transmitted, used, modified, built upon, or otherwise exploited by anyone for any purpose, commercial or non-commercial, and in any way, including by methods that have not yet been invented or conceived.";
t[367] = "これは、商用あるいは非商用のあらゆる目的のために、いまだ発明・認知されていない方法を含むあらゆる方法で、あらゆる人によって、自由に複製、頒布、送信、利用、修正、基盤とされることができます。";
t[368] = "Loading surfaces... {0}/{1} loaded.";
t[369] = "サーフィスを読み込み中... {0}/{1}枚完了。";
t[376] = "The chosen file or directory \"{0}\" already exists.\nDo you want to overwrite it?";
t[377] = "選択されたファイルまたはディレクトリ \"{0}\" は既に存在します。上書きしますか？";
t[384] = "\\s[{0}], ({1}, {2})";
t[385] = "\\s[{0}], ({1}, {2})";
t[390] = "New Shell";
t[391] = "新規シェル";
t[392] = "name of the auther of the shell";
t[393] = "シェルの作者名";
t[398] = "Method";
t[399] = "メソッド";
t[400] = "Is it OK to overwrite it?";
t[401] = "上書きしても宜しいですか？";
t[404] = "Jalveza #{0,number}: {1}";
t[405] = "ころぺた #{0,number}: {1}";
t[408] = "After a script shows {0} letters";
t[409] = "スクリプトが {0} 文字を表示する度に";
t[416] = "URL of the shell (ommitable)";
t[417] = "シェルのURL (省略可能)";
t[424] = "Size of thumbnail in surface grid window";
t[425] = "サーフィス一覧ウインドウにおけるサムネイルの大きさ";
t[426] = "When a script calls \\e";
t[427] = "スクリプトが \\e を実行した時";
t[434] = "Element";
t[435] = "Element";
t[438] = "Sorry, you can add elements only after saving the shell once.";
t[439] = "済みませんが、Elementの追加は一度シェルを保存して初めて可能になります。";
t[440] = "Shell";
t[441] = "シェル";
t[446] = "Copy";
t[447] = "コピー";
t[456] = "Dress changing";
t[457] = "着せ替え";
t[458] = ":: Surface Pane ::\nWhen you select a pattern having an offset value (e.g. overlay, move),\nyou can move its position by dragging on this pane, or by arrow keys.";
t[459] = ":: サーフィス領域 ::\nオフセット値を持つパターン（例: overlay, move）を選択している時、\nこの領域上でドラッグするか、矢印キーを使う事で、位置を変える\n事が出来ます。";
t[460] = "Already exists...";
t[461] = "既に存在します...";
t[464] = "Enter a positive number or zero.";
t[465] = "正の数または0を入力して下さい。";
t[466] = "But it has a file having the same name \"{0}\".";
t[467] = "しかしシェル内には同一名のファイル \"{0}\" があります。";
t[472] = "Collision ID";
t[473] = "当たり判定識別子";
t[476] = "Choose surface ID...";
t[477] = "サーフィスIDを選択...";
t[478] = "Paste";
t[479] = "ペースト";
t[482] = "In this screen, you can manipulate meta-data and contents\nof a shell.";
t[483] = "この画面では、シェルのメタ情報と内容を操作する事が\nできます。";
t[486] = "No automatic invocation";
t[487] = "自動では発動しない";
t[488] = "Double click on a thumbnail to open a surface editor.";
t[489] = "サムネイルをダブルクリックするとサーフィス編集\nウインドウを開きます。";
t[492] = "Readme";
t[493] = "Readme";
t[508] = "The \"Add layer...\" button does what it says, and you can\nremove/duplicate/reorder layers by right-clicking on the layer\ntable (not the image). If you select a layer from the table,\nyou can move its position by dragging on the image, or by\npressing allow keys after setting focus on the image. Shift\nkey makes the movement faster.";
t[509] = "\"レイヤ追加...\"ボタンはその名の通りの事をし、レイヤ表\n(画像ではなく) で右クリックする事で、レイヤの削除/複製/\n入れ替えが出来ます。表からレイヤを選択すれば、画像上で\nドラッグするか、フォーカスを移した上で矢印キーを押す事\nで、レイヤを移動する事が出来ます。この時にシフトキー\nを押していると、移動が高速化されます。";
t[514] = "Preferences";
t[515] = "環境設定";
t[516] = "This surface can't have elements because it is defined by the base picture.";
t[517] = "このサーフィスは基本画像で定義されている為、Elementを持つ事は出来ません。";
t[522] = "Loops infinitely";
t[523] = "無限に繰り返す";
t[526] = "SERIKO/2.0 or later will be chosen if some of the information can not be represented in SERIKO/1.x.";
t[527] = "SERIKO/1.xで表現できない情報があれば、SERIKO/2.0またはそれ以降が選ばれます。";
t[528] = "Collision";
t[529] = "当たり判定";
t[532] = "The image is not owned, but...";
t[533] = "その画像は所有していませんが...";
t[536] = "Add group...";
t[537] = "グループ追加...";
t[548] = "Play all";
t[549] = "全て再生";
t[550] = "OS default";
t[551] = "OSデフォルト";
t[552] = "An old platform might not be able to interpret this version.";
t[553] = "古い環境ではこのバージョンを解釈できない可能性があります。";
t[562] = "Preferences...";
t[563] = "環境設定...";
t[566] = "In this screen, you can define elements with image files.";
t[567] = "この画面では、画像ファイルを用いてElementを定義する事が出来ます。";
t[572] = "Select All";
t[573] = "全てを選択";
t[574] = "Enter an ID for the new surface:";
t[575] = "新たなサーフィスのIDを入力して下さい:";
t[578] = "Group ID:";
t[579] = "グループID:";
t[580] = "Cancel";
t[581] = "キャンセル";
t[582] = "OK";
t[583] = "OK";
t[594] = "Height";
t[595] = "高さ";
t[598] = "Confirmation";
t[599] = "確認";
t[606] = "Prob. 1/4 per sec";
t[607] = "毎秒 1/4 の確率";
t[608] = "Metadata";
t[609] = "メタ情報";
t[616] = "Some information will be dropped if they can not be represented in this version of SERIKO.";
t[617] = "このバージョンのSERIKOで表現できない情報は欠落します。";
t[618] = "Thumbnail";
t[619] = "ｻﾑﾈｲﾙ";
t[620] = "This software is in the public domain.";
t[621] = "このソフトウェアはパブリックドメインに在ります。";
t[622] = "In this screen, you can define regions of collision.";
t[623] = "この画面では、当たり判定を定義する事が出来ます。";
t[630] = "Group";
t[631] = "グループ";
t[632] = "You can remove/duplicate a surface by a context menu.";
t[633] = "コンテクストメニューから、サーフィスを\n削除/複製する事ができます。";
t[636] = "Language";
t[637] = "言語";
// Publishes the filled array; the static initializer runs once at class load, before any lookup
// can read table.
table = t;
}
// Double hashing: first probe from hash % 319, then step by (hash % 317 + 1) slots.
public java.lang.Object handleGetObject(java.lang.String key) throws java.util.MissingResourceException {
// A null key throws NullPointerException here, since hashCode is called on it.
int hash = key.hashCode();
// Masking clears the sign bit so the remainder is never negative, because Java's % keeps the
// dividend's sign. The slot number 0..318 is then doubled to reach the key's even index. Example:
// a masked hash of 1000 gives 1000 % 319 = 43, so the first probe reads index 86.
int idx = (hash & 0x7fffffff) % 319 << 1;
{
// The first probe is tested before the step is computed, so a hit or an empty slot here costs only
// one modulo.
java.lang.String chk = table[idx];
// Placement stores each key along its own probe sequence, so an empty slot means the key cannot
// lie further along, and the lookup stops with null.
if (chk == null) return null;
if (key.equals(chk)) return table[idx+1];
}
// The step is 1..317 slots, doubled to stay on even key indices, so it is never zero and the probe
// always moves. For the masked hash 1000: 1000 % 317 = 49, plus 1 is 50 slots, so idx2 is 100.
// Probes then run 86, 186, 286, 386, 486, 586, and 686 wraps to 48.
int idx2 = ((hash & 0x7fffffff) % 317 + 1) << 1;
// The loop has no other exit: it returns only on a matching key or a null slot.
for (;;) {
// idx is below 638 and idx2 is at most 634, so a single subtraction of 638 is enough to bring the
// sum back into range.
idx += idx2; if (idx >= 638) idx -= 638;
java.lang.String chk = table[idx];
if (chk == null) return null;
if (key.equals(chk)) return table[idx+1];
}
}
/**
 * Returns a fresh Enumeration over this table's keys only, in array order rather than insertion
 * order; keys of the parent bundle are not included. Each call starts a new walk from index 0.
 */
public java.util.Enumeration getKeys() {
return
new java.util.Enumeration() {
// idx holds the even index of the next key to return, or 638 once the table is exhausted. The
// instance initializer below skips leading empty slots so hasMoreElements is already correct
// before the first nextElement call.
private int idx = 0;
{
while (idx < 638 && table[idx] == null) idx += 2;
}
// True while idx has not reached the end marker 638.
public boolean hasMoreElements() {
return idx < 638;
}
// Must follow a true hasMoreElements. At the end idx is 638, and table[638] lies outside the
// array, raising ArrayIndexOutOfBoundsException.
public java.lang.Object nextElement() {
java.lang.String key = table[idx];
// Advances by two to skip the value at the odd index, then past any null key slots, so the next
// call finds either a key or the end marker.
do idx += 2; while (idx < 638 && table[idx] == null);
return key;
}
};
}
/**
 * Returns the inherited parent field, which ResourceBundle.getBundle sets when chaining this
 * bundle to a more general one; it may be null.
 */
public java.util.ResourceBundle getParent() {
return parent;
}
}
