/*
 * DBSystem: a small stand-in for the native lexicon engine that
 * ime/lexiconoperate/LexiconOperation calls through JNI (the real engine can't be had).
 * It looks words up for real in plain-text lexicons; nothing is canned.
 *
 * Lexicon text format (the .txt files of the dict folder, and the .gcel cell lexicons of the
 * cell folder), UTF-8,
 * one word a line, fields separated by TAB, lines starting with '#' ignored:
 *     word  TAB  pinyin  TAB  frequency  [TAB  wubi codes  [TAB  traditional form]]
 * pinyin: lowercase syllables joined by ' (ü written v), e.g. ni'hao; frequency: an integer;
 * wubi codes: space-separated, may be empty; traditional form: omitted when the same as word.
 * Example:  中国<TAB>zhong'guo<TAB>106588<TAB>khlg<TAB>中國
 *
 * User folder (kept by this engine): user.txt (word TAB pinyin TAB times picked), contacts.txt
 * (word TAB pinyin: imported phone-book names), next.txt (word TAB next word TAB count).
 *
 * Input methods (SetInputMethod): 1 QWERTY pinyin, 2 nine-key digits, 3 wubi.
 * Character sets (SetCharacterSet): 1 simplified, 2 traditional.
 */
#include <jni.h>
#include <dirent.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAXSYL 16
#define MAXIN 128
#define BOOST 1000000L
#define CONTACT_FREQ 50000L
enum { SRC_SYS, SRC_USER, SRC_CONTACT, SRC_CELL };

typedef struct {
	char *word, *py, *trad, *wubi, *sylbuf;
	char *syl[MAXSYL];
	int nsyl, src;
	long freq, boost;
} Entry;

typedef struct { char *prev, *next; long count; } Next;
typedef struct { int e, full, p, abbr, lp; long score; char hint[8]; char sp[MAXIN * 2]; } Cand;
typedef struct { int cp, to; const char *py; long freq; } CharMap;
typedef struct { char text[256], py[MAXIN * 2]; } Pick;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Entry *ents; static int nents, capents;
static Next *nexts; static int nnext, capnext;
static Cand *cands; static int ncands;
static char **syls; static long *sylpop; static int nsyls;
static CharMap *s2t, *t2s; static int nmap;
static Pick picks[32]; static int npicks;
static char userDir[1024], cellDir[1024], lastInput[MAXIN * 2], lastDigits[MAXIN], lastCommit[256];
static int inputMethod = 1, charset = 1, maxCand = 200;
static const char KEYS[] = "22233344455566677778889999";

/* ---------- small helpers ---------- */

static char *dup(const char *s) { return strdup(s ? s : ""); }

static int utf8_next(const char *s, int *cp)
{
	const unsigned char *u = (const unsigned char *) s;
	if (u[0] < 0x80) { *cp = u[0]; return 1; }
	if ((u[0] & 0xE0) == 0xC0 && u[1]) { *cp = ((u[0] & 0x1F) << 6) | (u[1] & 0x3F); return 2; }
	if ((u[0] & 0xF0) == 0xE0 && u[1] && u[2]) {
		*cp = ((u[0] & 0x0F) << 12) | ((u[1] & 0x3F) << 6) | (u[2] & 0x3F);
		return 3;
	}
	*cp = -1;
	return 1;
}

static int utf8_put(char *o, int cp)
{
	if (cp < 0x80) { o[0] = (char) cp; return 1; }
	if (cp < 0x800) { o[0] = (char) (0xC0 | (cp >> 6)); o[1] = (char) (0x80 | (cp & 0x3F)); return 2; }
	o[0] = (char) (0xE0 | (cp >> 12)); o[1] = (char) (0x80 | ((cp >> 6) & 0x3F));
	o[2] = (char) (0x80 | (cp & 0x3F));
	return 3;
}

static int cmpmap(const void *a, const void *b) { return ((const CharMap *) a)->cp - ((const CharMap *) b)->cp; }

static CharMap *findmap(CharMap *m, int cp)
{
	CharMap key = { cp, 0, NULL, 0 };
	return m ? bsearch(&key, m, nmap, sizeof(CharMap), cmpmap) : NULL;
}

/* Converts text character by character through a map (s2t or t2s) into out. */
static void convert(const char *in, CharMap *m, char *out, int cap)
{
	int o = 0, cp;
	while (*in && o < cap - 4) {
		int n = utf8_next(in, &cp);
		CharMap *f = cp > 0 ? findmap(m, cp) : NULL;
		if (f) o += utf8_put(out + o, f->to);
		else { memcpy(out + o, in, n); o += n; }
		in += n;
	}
	out[o] = 0;
}

/* The text an entry shows in the current character set. */
static const char *out_text(Entry *e, char *buf, int cap)
{
	if (charset != 2) return e->word;
	if (e->trad && *e->trad) return e->trad;
	convert(e->word, s2t, buf, cap);
	return buf;
}

static int cmpstr(const void *a, const void *b) { return strcmp(*(char *const *) a, *(char *const *) b); }

static int find_syl(const char *s)
{
	char **f = bsearch(&s, syls, nsyls, sizeof(char *), cmpstr);
	return f ? (int) (f - syls) : -1;
}

/* Whether some syllable starts with pre. */
static int has_syl_prefix(const char *pre)
{
	int lo = 0, hi = nsyls;
	while (lo < hi) { int m = (lo + hi) / 2; if (strcmp(syls[m], pre) < 0) lo = m + 1; else hi = m; }
	return lo < nsyls && !strncmp(syls[lo], pre, strlen(pre));
}

/* ---------- the lexicon ---------- */

static Entry *add_entry(const char *word, const char *py, long freq, const char *wubi, const char *trad, int src)
{
	if (!*word || !*py) return NULL;
	if (nents == capents) {
		capents = capents ? capents * 2 : 8192;
		ents = realloc(ents, capents * sizeof(Entry));
	}
	Entry *e = &ents[nents];
	memset(e, 0, sizeof(Entry));
	e->sylbuf = dup(py);
	for (char *t = strtok(e->sylbuf, "'"); t && e->nsyl < MAXSYL; t = strtok(NULL, "'"))
		e->syl[e->nsyl++] = t;
	if (e->nsyl == 0) { free(e->sylbuf); return NULL; }
	e->word = dup(word); e->py = dup(py); e->freq = freq; e->src = src;
	e->wubi = wubi && *wubi ? dup(wubi) : NULL;
	e->trad = trad && *trad ? dup(trad) : NULL;
	nents++;
	return e;
}

static void free_entry(Entry *e) { free(e->word); free(e->py); free(e->trad); free(e->wubi); free(e->sylbuf); }

static void remove_src(int src)
{
	int k = 0;
	for (int i = 0; i < nents; i++) {
		if (ents[i].src == src) free_entry(&ents[i]);
		else ents[k++] = ents[i];
	}
	nents = k;
}

static Entry *find_entry(const char *word, const char *py)
{
	for (int i = 0; i < nents; i++)
		if (!strcmp(ents[i].word, word) && (!py || !strcmp(ents[i].py, py))) return &ents[i];
	return NULL;
}

/* Splits a line into at most max TAB-separated fields (in place). */
static int split(char *line, char **f, int max)
{
	int n = 0;
	line[strcspn(line, "\r\n")] = 0;
	if (!*line || *line == '#') return 0;
	f[n++] = line;
	for (char *t = line; *t && n < max; t++)
		if (*t == '\t') { *t = 0; f[n++] = t + 1; }
	return n;
}

static void load_lexicon(const char *path, int src)
{
	FILE *fp = fopen(path, "r");
	char line[1024], *f[5];
	if (!fp) return;
	while (fgets(line, sizeof line, fp)) {
		int n = split(line, f, 5);
		if (n >= 3) add_entry(f[0], f[1], atol(f[2]), n > 3 ? f[3] : NULL, n > 4 ? f[4] : NULL, src);
	}
	fclose(fp);
}

static void load_dir(const char *dir, const char *suffix, int src)
{
	DIR *d = opendir(dir);
	struct dirent *de;
	char path[2048];
	if (!d) return;
	while ((de = readdir(d))) {
		size_t n = strlen(de->d_name), m = strlen(suffix);
		if (n > m && !strcmp(de->d_name + n - m, suffix)) {
			snprintf(path, sizeof path, "%s/%s", dir, de->d_name);
			load_lexicon(path, src);
		}
	}
	closedir(d);
}

/* Rebuilds the syllable set (with popularity) and the per-character maps. */
static void rebuild_index(void)
{
	free(syls); free(sylpop); free(s2t); free(t2s);
	char **all = malloc(sizeof(char *) * (nents * MAXSYL + 1));
	int n = 0;
	for (int i = 0; i < nents; i++)
		for (int k = 0; k < ents[i].nsyl; k++) all[n++] = ents[i].syl[k];
	qsort(all, n, sizeof(char *), cmpstr);
	syls = malloc(sizeof(char *) * (n + 1));
	nsyls = 0;
	for (int i = 0; i < n; i++)
		if (!nsyls || strcmp(syls[nsyls - 1], all[i])) syls[nsyls++] = all[i];
	free(all);
	sylpop = calloc(nsyls + 1, sizeof(long));
	s2t = malloc(sizeof(CharMap) * (nents + 1));
	t2s = malloc(sizeof(CharMap) * (nents + 1));
	nmap = 0;
	for (int i = 0; i < nents; i++) {
		Entry *e = &ents[i];
		int cp, tcp = 0, len = utf8_next(e->word, &cp);
		if (e->word[len] || e->src != SRC_SYS) continue;
		int s = find_syl(e->syl[0]);
		if (s >= 0) sylpop[s] += e->freq;
		if (e->trad) utf8_next(e->trad, &tcp);
		CharMap *f = NULL;
		for (int k = 0; k < nmap; k++) if (s2t[k].cp == cp) { f = &s2t[k]; break; }
		if (!f) {
			f = &s2t[nmap]; t2s[nmap].cp = tcp ? tcp : cp; t2s[nmap].to = cp; t2s[nmap].py = NULL;
			f->cp = cp; f->to = tcp ? tcp : cp; f->py = e->py; f->freq = e->freq;
			nmap++;
		} else if (e->freq > f->freq) { f->py = e->py; f->freq = e->freq; }
	}
	qsort(s2t, nmap, sizeof(CharMap), cmpmap);
	qsort(t2s, nmap, sizeof(CharMap), cmpmap);
}

/* ---------- the user folder ---------- */

static void user_path(char *out, const char *name) { snprintf(out, 1100, "%s/%s", userDir, name); }

static void save_user(void)
{
	char path[1100];
	FILE *fp;
	if (!*userDir) return;
	user_path(path, "user.txt");
	if ((fp = fopen(path, "w"))) {
		fputs("# words picked by the user: word\tpinyin\ttimes picked\n", fp);
		for (int i = 0; i < nents; i++)
			if (ents[i].boost > 0 && ents[i].src != SRC_CONTACT)
				fprintf(fp, "%s\t%s\t%ld\n", ents[i].word, ents[i].py, ents[i].boost / BOOST);
		fclose(fp);
	}
	user_path(path, "contacts.txt");
	if ((fp = fopen(path, "w"))) {
		for (int i = 0; i < nents; i++)
			if (ents[i].src == SRC_CONTACT) fprintf(fp, "%s\t%s\n", ents[i].word, ents[i].py);
		fclose(fp);
	}
	user_path(path, "next.txt");
	if ((fp = fopen(path, "w"))) {
		for (int i = 0; i < nnext; i++) fprintf(fp, "%s\t%s\t%ld\n", nexts[i].prev, nexts[i].next, nexts[i].count);
		fclose(fp);
	}
}

static void add_next(const char *prev, const char *next, long count)
{
	for (int i = 0; i < nnext; i++)
		if (!strcmp(nexts[i].prev, prev) && !strcmp(nexts[i].next, next)) { nexts[i].count += count; return; }
	if (nnext == capnext) {
		capnext = capnext ? capnext * 2 : 64;
		nexts = realloc(nexts, capnext * sizeof(Next));
	}
	nexts[nnext].prev = dup(prev); nexts[nnext].next = dup(next); nexts[nnext++].count = count;
}

static void load_user(void)
{
	char path[1100], line[1024], *f[3];
	FILE *fp;
	user_path(path, "user.txt");
	if ((fp = fopen(path, "r"))) {
		while (fgets(line, sizeof line, fp)) {
			if (split(line, f, 3) < 3) continue;
			Entry *e = find_entry(f[0], f[1]);
			if (!e) e = add_entry(f[0], f[1], 0, NULL, NULL, SRC_USER);
			if (e) e->boost += atol(f[2]) * BOOST;
		}
		fclose(fp);
	}
	user_path(path, "contacts.txt");
	if ((fp = fopen(path, "r"))) {
		while (fgets(line, sizeof line, fp))
			if (split(line, f, 2) == 2) add_entry(f[0], f[1], CONTACT_FREQ, NULL, NULL, SRC_CONTACT);
		fclose(fp);
	}
	user_path(path, "next.txt");
	if ((fp = fopen(path, "r"))) {
		while (fgets(line, sizeof line, fp))
			if (split(line, f, 3) == 3) add_next(f[0], f[1], atol(f[2]));
		fclose(fp);
	}
}

/* ---------- matching pinyin letters and nine-key digits ---------- */

static const char *IN; static int INLEN;
static Entry *CE;
static int bestFull, bestP, bestAbbr, bestLp, found;
static char curSp[MAXIN * 2], bestSp[MAXIN * 2];

static char key_of(char c) { return c >= 'a' && c <= 'z' ? KEYS[c - 'a'] : c; }

static int symok(char letter, char sym)
{
	if (sym >= '2' && sym <= '9') return letter >= 'a' && letter <= 'z' && KEYS[letter - 'a'] == sym;
	return letter == sym;
}

static void consider(int p, int abbr, int lp, int sl)
{
	int q = p, full;
	while (q < INLEN && IN[q] == '\'') q++;
	full = q == INLEN;
	if (full) p = INLEN;
	int better = full != bestFull ? full > bestFull : p != bestP ? p > bestP
			: abbr != bestAbbr ? abbr < bestAbbr : lp < bestLp;
	if (found && !better) return;
	found = 1; bestFull = full; bestP = p; bestAbbr = abbr; bestLp = lp;
	while (sl > 0 && curSp[sl - 1] == '\'') sl--;
	memcpy(bestSp, curSp, sl);
	bestSp[sl] = 0;
}

/* Walks the word's syllables (i, letter j) along the input (p): each syllable takes a prefix of
 * its letters (a shortened one counts as an abbreviation); ' in the input ends a syllable. */
static void walk(int i, int j, int p, int abbr, int sl)
{
	int n = CE->nsyl;
	if (sl >= (int) sizeof curSp - 2) return;
	if (i == n) { consider(p, abbr, 0, sl); return; }
	const char *s = CE->syl[i];
	int len = (int) strlen(s);
	if (j == len) { curSp[sl] = '\''; walk(i + 1, 0, p, abbr, sl + 1); return; }
	if (p == INLEN) { if (i == n - 1 && j > 0) consider(p, abbr, 1, sl); return; }
	char c = IN[p];
	if (c == '\'') {
		if (j == 0) walk(i, 0, p + 1, abbr, sl);
		else { curSp[sl] = '\''; walk(i + 1, 0, p + 1, abbr + 1, sl + 1); }
		return;
	}
	if (symok(s[j], c)) { curSp[sl] = s[j]; walk(i, j + 1, p + 1, abbr, sl + 1); }
	if (j > 0) {
		if (i + 1 == n) consider(p, abbr + 1, 0, sl);
		else if (symok(CE->syl[i + 1][0], c)) { curSp[sl] = '\''; walk(i + 1, 0, p, abbr + 1, sl + 1); }
	}
}

static int cmpcand(const void *a, const void *b)
{
	const Cand *x = a, *y = b;
	if (x->full != y->full) return y->full - x->full;
	if (x->full) {
		if (x->abbr != y->abbr) return x->abbr - y->abbr;
		if (x->lp != y->lp) return x->lp - y->lp;
	} else {
		/* parts of the input: fully spelled words first, then the longest */
		if ((x->abbr > 0) != (y->abbr > 0)) return (x->abbr > 0) - (y->abbr > 0);
		if (x->p != y->p) return y->p - x->p;
		if (x->abbr != y->abbr) return x->abbr - y->abbr;
	}
	if (x->score != y->score) return x->score < y->score ? 1 : -1;
	return x->e - y->e;
}

static Cand *new_cand(int e)
{
	Cand *c = &cands[ncands++];
	memset(c, 0, sizeof(Cand));
	c->e = e;
	c->score = ents[e].freq + ents[e].boost;
	return c;
}

static void query_spell(const char *input)
{
	snprintf(lastInput, sizeof lastInput, "%s", input);
	IN = lastInput; INLEN = (int) strlen(lastInput);
	ncands = 0;
	cands = realloc(cands, sizeof(Cand) * (nents + 1));
	for (int i = 0; i < nents && INLEN; i++) {
		CE = &ents[i]; found = 0;
		walk(0, 0, 0, 0, 0);
		if (!found || bestP == 0) continue;
		Cand *c = new_cand(i);
		c->full = bestFull; c->p = bestP; c->abbr = bestAbbr; c->lp = bestLp;
		strcpy(c->sp, bestSp);
	}
	qsort(cands, ncands, sizeof(Cand), cmpcand);
}

static void query_wubi(const char *code)
{
	int len = (int) strlen(code);
	snprintf(lastInput, sizeof lastInput, "%s", code);
	ncands = 0;
	cands = realloc(cands, sizeof(Cand) * (nents + 1));
	for (int i = 0; i < nents && len; i++) {
		if (!ents[i].wubi) continue;
		int exact = 0, rest = 99;
		char buf[64], *t;
		snprintf(buf, sizeof buf, "%s", ents[i].wubi);
		for (t = strtok(buf, " "); t; t = strtok(NULL, " ")) {
			if (!strcmp(t, code)) exact = 1;
			else if (len < 4 && !strncmp(t, code, len) && (int) strlen(t) - len < rest) rest = (int) strlen(t) - len;
		}
		if (!exact && rest == 99) continue;
		Cand *c = new_cand(i);
		c->full = exact;
		if (!exact) {
			snprintf(buf, sizeof buf, "%s", ents[i].wubi);
			for (t = strtok(buf, " "); t; t = strtok(NULL, " "))
				if ((int) strlen(t) - len == rest && !strncmp(t, code, len)) break;
			snprintf(c->hint, sizeof c->hint, "%s", t + len);
		}
	}
	qsort(cands, ncands, sizeof(Cand), cmpcand);
}

/* Letters for a digit string: the longest most used syllable at each step. */
static void digits_to_letters(const char *d, char *out, int cap)
{
	int o = 0;
	while (*d && o < cap - 8) {
		int best = -1, bestLen = 0;
		for (int s = 0; s < nsyls; s++) {
			int l = (int) strlen(syls[s]), k = 0;
			while (k < l && d[k] && symok(syls[s][k], d[k])) k++;
			if (k == l && (l > bestLen || (l == bestLen && sylpop[s] > sylpop[best]))) { best = s; bestLen = l; }
		}
		if (o) out[o++] = '\'';
		if (best < 0) { out[o++] = (char) ("adgjmptw"[(*d >= '2' && *d <= '9') ? *d - '2' : 0]); d++; }
		else { memcpy(out + o, syls[best], bestLen); o += bestLen; d += bestLen; }
	}
	out[o] = 0;
}

/* The segmentation of typed pinyin into syllables and syllable prefixes, e.g. nihao -> ni'hao. */
static void segment(const char *in, char *out, int cap)
{
	int n = (int) strlen(in), cost[MAXIN + 1], from[MAXIN + 1];
	if (n > MAXIN) n = MAXIN;
	cost[0] = 0;
	for (int i = 1; i <= n; i++) {
		cost[i] = 1 << 29; from[i] = i - 1;
		if (in[i - 1] == '\'') { cost[i] = cost[i - 1]; continue; }
		for (int j = i - 1; j >= 0 && i - j <= 6 && in[j] != '\''; j--) {
			char piece[8];
			memcpy(piece, in + j, i - j); piece[i - j] = 0;
			int c = find_syl(piece) >= 0 ? 2 : has_syl_prefix(piece) ? 3 : (i - j == 1 ? 5 : 0);
			if (c && cost[j] + c < cost[i]) { cost[i] = cost[j] + c; from[i] = j; }
		}
	}
	int cuts[MAXIN + 1], nc = 0, o = 0;
	for (int i = n; i > 0; i = from[i]) cuts[nc++] = i;
	int start = 0;
	for (int k = nc - 1; k >= 0 && o < cap - 8; k--) {
		int end = cuts[k];
		if (in[start] == '\'') start++;
		if (end > start) {
			if (o && out[o - 1] != '\'') out[o++] = '\'';
			memcpy(out + o, in + start, end - start); o += end - start;
		}
		start = end;
	}
	out[o] = 0;
}

static jobjectArray to_java(JNIEnv *env, char **items, int n)
{
	jobjectArray arr = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
	for (int i = 0; i < n; i++) {
		jstring s = (*env)->NewStringUTF(env, items[i]);
		(*env)->SetObjectArrayElement(env, arr, i, s);
		(*env)->DeleteLocalRef(env, s);
	}
	return arr;
}

/* Candidates of the last query as Java strings, without duplicates, at most maxCand. */
static jobjectArray cands_to_java(JNIEnv *env)
{
	char **items = malloc(sizeof(char *) * (ncands + 1)), buf[512];
	size_t *base = malloc(sizeof(size_t) * (ncands + 1));
	int n = 0;
	for (int i = 0; i < ncands && n < maxCand; i++) {
		const char *t = out_text(&ents[cands[i].e], buf, 256);
		size_t l = strlen(t);
		int seen = 0;
		for (int k = 0; k < n && !seen; k++) seen = base[k] == l && !strncmp(items[k], t, l);
		if (seen) continue;
		items[n] = malloc(l + sizeof cands[i].hint + 1);
		base[n] = l;
		sprintf(items[n++], "%s%s", t, cands[i].hint);
	}
	jobjectArray arr = to_java(env, items, n);
	for (int i = 0; i < n; i++) free(items[i]);
	free(items); free(base);
	return arr;
}

static Cand *find_cand(const char *text)
{
	char buf[512];
	for (int i = 0; i < ncands; i++)
		if (!strcmp(out_text(&ents[cands[i].e], buf, 256), text)) return &cands[i];
	return NULL;
}

/* The pinyin of text: a lexicon word, else its characters' most used readings ("" if unknown). */
static void pinyin_of(const char *text, char *out, int cap)
{
	Entry *best = NULL;
	for (int i = 0; i < nents; i++)
		if ((!strcmp(ents[i].word, text) || (ents[i].trad && !strcmp(ents[i].trad, text)))
				&& (!best || ents[i].freq > best->freq)) best = &ents[i];
	if (best) { snprintf(out, cap, "%s", best->py); return; }
	int o = 0, cp;
	out[0] = 0;
	while (*text) {
		text += utf8_next(text, &cp);
		CharMap *m = findmap(s2t, cp);
		if (!m) { CharMap *t = findmap(t2s, cp); m = t ? findmap(s2t, t->to) : NULL; }
		if (!m || !m->py || o + (int) strlen(m->py) + 2 >= cap) { out[0] = 0; return; }
		o += snprintf(out + o, cap - o, "%s%s", o ? "'" : "", m->py);
	}
}

static char *jstr(JNIEnv *env, jstring s)
{
	if (!s) return dup("");
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	char *r = dup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return r;
}

#define JNI(ret, name) JNIEXPORT ret JNICALL Java_com_jalvavan_guangsuimenew_ime_lexiconoperate_LexiconOperation_##name

/* ---------- the native methods ---------- */

JNI(void, InitDBSystem)(JNIEnv *env, jobject self, jstring dict, jstring user, jstring cell)
{
	char *d = jstr(env, dict), *u = jstr(env, user), *c = jstr(env, cell);
	pthread_mutex_lock(&lock);
	for (int i = 0; i < nents; i++) free_entry(&ents[i]);
	nents = 0; nnext = 0; ncands = 0; npicks = 0;
	snprintf(userDir, sizeof userDir, "%s", u);
	snprintf(cellDir, sizeof cellDir, "%s", c);
	load_dir(d, ".txt", SRC_SYS);
	load_user();
	load_dir(cellDir, ".gcel", SRC_CELL);
	rebuild_index();
	pthread_mutex_unlock(&lock);
	free(d); free(u); free(c);
}

JNI(void, SetInputMethod)(JNIEnv *env, jobject self, jint no) { inputMethod = no; }

JNI(void, SetMaxCandSize)(JNIEnv *env, jobject self, jint n) { maxCand = n > 0 ? n : 200; }

JNI(void, SetCharacterSet)(JNIEnv *env, jobject self, jint no) { charset = no; }

JNI(jobjectArray, QueryNormal)(JNIEnv *env, jobject self, jstring spy)
{
	char *in = jstr(env, spy);
	for (char *t = in; *t; t++) if (*t >= 'A' && *t <= 'Z') *t += 32;
	pthread_mutex_lock(&lock);
	if (inputMethod == 3) query_wubi(in);
	else query_spell(in);
	lastDigits[0] = 0;
	jobjectArray r = cands_to_java(env);
	pthread_mutex_unlock(&lock);
	free(in);
	return r;
}

JNI(jobjectArray, QuerySelect)(JNIEnv *env, jobject self, jstring spy, jstring digits)
{
	char *s = jstr(env, spy), *d = jstr(env, digits), in[MAXIN * 3];
	const char *last = strrchr(s, '\'');
	last = last ? last + 1 : s;
	pthread_mutex_lock(&lock);
	/* a fixed full syllable ends there; a fixed initial (zh) goes on with the digits */
	snprintf(in, sizeof in, "%s%s%s", s, *s && *d && find_syl(last) >= 0 ? "'" : "", d);
	query_spell(in);
	snprintf(lastDigits, sizeof lastDigits, "%s", *d ? d : "");
	if (!*d && *last) {
		int k = 0;
		for (; last[k] && k < MAXIN - 1; k++) lastDigits[k] = key_of(last[k]);
		lastDigits[k] = 0;
	}
	jobjectArray r = cands_to_java(env);
	pthread_mutex_unlock(&lock);
	free(s); free(d);
	return r;
}

JNI(jstring, GetCandSplit)(JNIEnv *env, jobject self)
{
	char out[MAXIN * 4] = "";
	pthread_mutex_lock(&lock);
	if (inputMethod == 3) snprintf(out, sizeof out, "%s", lastInput);
	else if (inputMethod != 2) segment(lastInput, out, sizeof out);
	else {
		/* the letters of the best candidate, then the rest of the input spelled out */
		int p = ncands > 0 ? cands[0].p : 0, o;
		snprintf(out, sizeof out, "%s", ncands > 0 ? cands[0].sp : "");
		while (p < INLEN && (o = (int) strlen(out)) < (int) sizeof out - 16) {
			if (lastInput[p] >= '2' && lastInput[p] <= '9') {
				char run[MAXIN];
				int k = 0;
				while (p < INLEN && lastInput[p] >= '2' && lastInput[p] <= '9' && k < MAXIN - 1) run[k++] = lastInput[p++];
				run[k] = 0;
				if (o && out[o - 1] != '\'') out[o++] = '\'';
				digits_to_letters(run, out + o, (int) sizeof out - o);
			} else if (lastInput[p] != '\'' || (o && out[o - 1] != '\'')) {
				out[o] = lastInput[p++]; out[o + 1] = 0;
			} else p++;
		}
		o = (int) strlen(out);
		while (o > 0 && out[o - 1] == '\'') out[--o] = 0;
	}
	jstring r = (*env)->NewStringUTF(env, out);
	pthread_mutex_unlock(&lock);
	return r;
}

JNI(jobjectArray, GetFirst9GPyParse)(JNIEnv *env, jobject self)
{
	char *items[64], letters[8];
	int n = 0;
	pthread_mutex_lock(&lock);
	const char *d = lastDigits;
	/* whole syllables that the digits start with, longest and most used first */
	for (int len = 6; len >= 2 && *d; len--) {
		int first = n;
		for (int s = 0; s < nsyls && n < 40; s++) {
			int k = 0;
			if ((int) strlen(syls[s]) != len) continue;
			while (k < len && d[k] && symok(syls[s][k], d[k])) k++;
			if (k == len) items[n++] = syls[s];
		}
		for (int a = first; a < n; a++)
			for (int b = a + 1; b < n; b++)
				if (sylpop[find_syl(items[b])] > sylpop[find_syl(items[a])]) { char *t = items[a]; items[a] = items[b]; items[b] = t; }
	}
	static char *initials[] = { "zh", "ch", "sh" };
	for (int k = 0; k < 3 && *d && d[1]; k++)
		if (symok(initials[k][0], d[0]) && symok(initials[k][1], d[1])) items[n++] = initials[k];
	/* then the single letters of the first digit that begin a syllable */
	int nl = 0;
	for (char c = 'a'; c <= 'z' && *d; c++)
		if (symok(c, d[0])) {
			char pre[2] = { c, 0 };
			if (has_syl_prefix(pre)) letters[nl++] = c;
		}
	static char single[26][2];
	for (int k = 0; k < nl; k++) {
		int dupl = 0;
		single[letters[k] - 'a'][0] = letters[k];
		for (int m = 0; m < n; m++) dupl |= !strcmp(items[m], single[letters[k] - 'a']);
		if (!dupl) items[n++] = single[letters[k] - 'a'];
	}
	jobjectArray r = to_java(env, items, n);
	pthread_mutex_unlock(&lock);
	return r;
}

JNI(jboolean, SelectCand)(JNIEnv *env, jobject self, jstring cand, jobjectArray picked, jstring selSpell)
{
	char *text = jstr(env, cand);
	int np = picked ? (*env)->GetArrayLength(env, picked) : 0, complete = 1;
	pthread_mutex_lock(&lock);
	Cand *c = find_cand(text);
	if (np < npicks) npicks = np;
	if (c && inputMethod != 3 && !c->full && npicks < 32) {
		/* a partial pick: remember it until the rest of the input is picked */
		snprintf(picks[npicks].text, sizeof picks[0].text, "%s", ents[c->e].word);
		snprintf(picks[npicks++].py, sizeof picks[0].py, "%s", ents[c->e].py);
		complete = 0;
	} else if (c) {
		Entry *e = &ents[c->e];
		if (np > 0 && inputMethod != 3) {
			char word[1024] = "", py[1024] = "";
			for (int i = 0; i < np; i++) {
				char *t = NULL, tp[MAXIN * 2];
				if (i < npicks) t = dup(picks[i].text), snprintf(tp, sizeof tp, "%s", picks[i].py);
				else {
					jstring js = (*env)->GetObjectArrayElement(env, picked, i);
					t = jstr(env, js);
					pinyin_of(t, tp, sizeof tp);
				}
				strncat(word, t, sizeof word - strlen(word) - 1);
				if (*tp) { strncat(py, tp, sizeof py - strlen(py) - 2); strcat(py, "'"); }
				free(t);
			}
			strncat(word, e->word, sizeof word - strlen(word) - 1);
			strncat(py, e->py, sizeof py - strlen(py) - 1);
			Entry *w = find_entry(word, py);
			int idx = (int) (e - ents);
			if (!w) w = add_entry(word, py, 0, NULL, NULL, SRC_USER);
			e = w ? w : &ents[idx];
		}
		e->boost += BOOST;
		if (*lastCommit) add_next(lastCommit, e->word, 1);
		snprintf(lastCommit, sizeof lastCommit, "%s", e->word);
		npicks = 0;
		save_user();
	}
	pthread_mutex_unlock(&lock);
	free(text);
	return complete ? JNI_TRUE : JNI_FALSE;
}

JNI(jstring, GetSelectCandPinYin)(JNIEnv *env, jobject self, jstring sel)
{
	char *text = jstr(env, sel), out[MAXIN * 2] = "";
	pthread_mutex_lock(&lock);
	Cand *c = find_cand(text);
	if (c && *c->sp) snprintf(out, sizeof out, "%s", c->sp);
	else pinyin_of(text, out, sizeof out);
	jstring r = (*env)->NewStringUTF(env, out);
	pthread_mutex_unlock(&lock);
	free(text);
	return r;
}

JNI(jobjectArray, GetThinkVectorCandNode)(JNIEnv *env, jobject self, jstring input)
{
	char *raw = jstr(env, input), text[512], buf[512];
	char **items = NULL;
	int n = 0, cap = 0;
	pthread_mutex_lock(&lock);
	convert(raw, t2s, text, sizeof text);
	const char *lastChar = text;
	for (const char *t = text; *t;) { int cp, l = utf8_next(t, &cp); if (!t[l]) lastChar = t; t += l; }
	ncands = 0;
	cands = realloc(cands, sizeof(Cand) * (nents + nnext + 1));
	/* words learned to follow this text, then words that go on from it or from its last character */
	for (int i = 0; i < nnext && *text; i++)
		if (!strcmp(nexts[i].prev, text)) {
			Entry *e = find_entry(nexts[i].next, NULL);
			if (!e) continue;
			Cand *c = new_cand((int) (e - ents));
			c->full = 2; c->score = nexts[i].count * BOOST; c->p = 0;
		}
	for (int pass = 0; pass < 2 && *text; pass++) {
		const char *key = pass ? lastChar : text;
		size_t kl = strlen(key);
		if (pass && key == text) break;
		for (int i = 0; i < nents; i++)
			if (!strncmp(ents[i].word, key, kl) && ents[i].word[kl]) {
				Cand *c = new_cand(i);
				c->full = 1 - pass; c->p = (int) kl;
			}
	}
	qsort(cands, ncands, sizeof(Cand), cmpcand);
	for (int i = 0; i < ncands && n < maxCand; i++) {
		Entry *e = &ents[cands[i].e];
		const char *t = out_text(e, buf, 256);
		if (cands[i].full != 2) {
			int cp, skip = 0;
			for (const char *w = e->word; w < e->word + cands[i].p;) { w += utf8_next(w, &cp); skip++; }
			while (skip-- > 0 && *t) t += utf8_next(t, &cp);
		}
		int seen = !*t;
		for (int k = 0; k < n && !seen; k++) seen = !strcmp(items[k], t);
		if (seen) continue;
		if (n == cap) { cap = cap ? cap * 2 : 32; items = realloc(items, cap * sizeof(char *)); }
		items[n++] = dup(t);
	}
	ncands = 0;
	jobjectArray r = to_java(env, items, n);
	pthread_mutex_unlock(&lock);
	for (int i = 0; i < n; i++) free(items[i]);
	free(items); free(raw);
	return r;
}

JNI(void, DoImportPhoneBook)(JNIEnv *env, jobject self, jobjectArray names)
{
	int n = names ? (*env)->GetArrayLength(env, names) : 0;
	pthread_mutex_lock(&lock);
	for (int i = 0; i < n; i++) {
		jstring js = (*env)->GetObjectArrayElement(env, names, i);
		char *name = jstr(env, js), py[MAXIN * 2], *p = name, *q = name;
		/* names are kept without spaces; a name with a character of unknown reading is skipped */
		for (; *p; p++) if (*p != ' ') *q++ = *p;
		*q = 0;
		pinyin_of(name, py, sizeof py);
		Entry *e = find_entry(name, py);
		if (*py && !(e && e->src == SRC_CONTACT)) add_entry(name, py, CONTACT_FREQ, NULL, NULL, SRC_CONTACT);
		(*env)->DeleteLocalRef(env, js);
		free(name);
	}
	ncands = 0;
	rebuild_index();
	save_user();
	pthread_mutex_unlock(&lock);
}

JNI(void, ClearPhoneBook)(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&lock);
	remove_src(SRC_CONTACT);
	ncands = 0;
	rebuild_index();
	save_user();
	pthread_mutex_unlock(&lock);
}

JNI(void, ReLoadCellDict)(JNIEnv *env, jobject self, jstring dir)
{
	char *d = jstr(env, dir);
	pthread_mutex_lock(&lock);
	if (*d) snprintf(cellDir, sizeof cellDir, "%s", d);
	remove_src(SRC_CELL);
	ncands = 0;
	load_dir(cellDir, ".gcel", SRC_CELL);
	rebuild_index();
	pthread_mutex_unlock(&lock);
	free(d);
}
