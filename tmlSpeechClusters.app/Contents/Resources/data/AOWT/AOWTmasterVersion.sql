-- The thesaurus that the build loads into AOWTmasterVersion.db: one node a term, and synonym
-- edges both ways, so that a word has synonyms two levels deep.
DROP TABLE IF EXISTS terms_nodes;
DROP TABLE IF EXISTS synonyms_edges;
CREATE TABLE terms_nodes (id INTEGER PRIMARY KEY, term_string TEXT NOT NULL UNIQUE);
CREATE TABLE synonyms_edges (id_from INTEGER NOT NULL, id_to INTEGER NOT NULL);

CREATE TEMP TABLE pairs (a TEXT, b TEXT);
INSERT INTO pairs VALUES
-- nouns
('dog','hound'),('dog','canine'),('dog','pup'),('dog','mutt'),
('hound','hunter'),('hound','beagle'),('canine','fang'),('pup','puppy'),('pup','whelp'),
('cat','feline'),('cat','kitty'),('cat','puss'),('feline','lion'),('kitty','kitten'),
('car','automobile'),('car','auto'),('car','motorcar'),('automobile','vehicle'),('auto','machine'),
('house','home'),('house','dwelling'),('house','residence'),('home','abode'),('dwelling','habitation'),
('child','kid'),('child','youngster'),('child','minor'),('kid','tot'),('youngster','youth'),
('friend','companion'),('friend','pal'),('friend','ally'),('companion','comrade'),('pal','buddy'),
('music','melody'),('music','tune'),('music','song'),('melody','air'),('song','ballad'),
('voice','speech'),('voice','sound'),('speech','talk'),('speech','address'),('sound','noise'),
('word','term'),('word','expression'),('term','name'),('expression','phrase'),
('time','moment'),('time','period'),('moment','instant'),('period','era'),
('light','glow'),('light','brightness'),('glow','shine'),('brightness','radiance'),
('water','liquid'),('water','aqua'),('liquid','fluid'),
-- verbs
('run','sprint'),('run','race'),('run','dash'),('sprint','hurry'),('race','rush'),
('walk','stroll'),('walk','march'),('walk','hike'),('stroll','wander'),('march','parade'),
('speak','say'),('speak','talk'),('speak','utter'),('say','state'),('utter','voice'),
('see','look'),('see','watch'),('see','observe'),('look','glance'),('watch','view'),
('make','create'),('make','build'),('make','produce'),('create','invent'),('build','construct'),
('eat','consume'),('eat','dine'),('eat','devour'),('consume','use'),('dine','feast'),
('sing','chant'),('sing','croon'),('chant','intone'),
('play','perform'),('play','act'),('perform','execute'),
-- adjectives
('happy','glad'),('happy','cheerful'),('happy','joyful'),('glad','pleased'),('cheerful','merry'),
('sad','unhappy'),('sad','gloomy'),('sad','sorrowful'),('unhappy','miserable'),('gloomy','dismal'),
('big','large'),('big','huge'),('big','great'),('large','vast'),('huge','enormous'),
('small','little'),('small','tiny'),('small','minor'),('little','wee'),('tiny','minute'),
('fast','quick'),('fast','rapid'),('fast','swift'),('quick','speedy'),('rapid','hasty'),
('loud','noisy'),('loud','booming'),('noisy','rowdy'),
('good','fine'),('good','nice'),('fine','excellent'),('nice','pleasant'),
-- adverbs
('quickly','fast'),('quickly','rapidly'),('quickly','swiftly'),('rapidly','speedily'),('swiftly','briskly'),
('slowly','gradually'),('slowly','leisurely'),('gradually','steadily'),
('loudly','noisily'),('loudly','aloud'),('noisily','boisterously'),
('often','frequently'),('often','regularly'),('frequently','repeatedly'),
('very','extremely'),('very','really'),('extremely','highly'),('really','truly');

INSERT INTO terms_nodes (term_string) SELECT a FROM pairs UNION SELECT b FROM pairs;
INSERT INTO synonyms_edges
  SELECT DISTINCT f.id, t.id FROM (SELECT a, b FROM pairs UNION SELECT b, a FROM pairs)
  JOIN terms_nodes f ON f.term_string = a JOIN terms_nodes t ON t.term_string = b;
DROP TABLE pairs;
