/*
 * Builds one fixed PET mock exam as a tree held in memory: a MockExam holds four ExamSections,
 * each section holds ExamParts, and each part holds ExamQuestions. createExam is the only public
 * entry point. It calls one private builder per section, and the listening and reading builders in
 * turn call one builder per part. No state is kept between calls, since every value is built from
 * literals each time createExam runs. Multiple-choice questions are marked by a letter that
 * indexes their options, and gap-fill questions by a word plus accepted variants. Writing and
 * speaking questions carry prompts, word limits and image names instead.
 */
package com.alvenix.app.data.model

/**
 * A singleton with no fields, so it holds no mutable state and any caller can ask for an exam at
 * any time. All content lives in its function bodies. Question ids follow the pattern PET_<section
 * letter>_P<part>_Q<number>, such as PET_L_P1_Q1 or PET_R_P6_Q32. The section letter keeps
 * listening Q1 and reading Q1 apart, so a new question must follow the same pattern to keep its id
 * unique within the exam.
 */
object PetExamData {
    /**
     * Returns a new MockExam each time it is called, with its sections in the order listening,
     * reading, writing, speaking, as given by the listOf call. totalDurationMinutes is a literal
     * 130 and is not computed from the sections' durationMinutes values (35, 45, 45 and 12).
     * Changing a section's duration therefore leaves this total as it is, and the two have to be
     * kept in step by hand.
     */
    fun createExam(): MockExam {
        return MockExam(
            level = ExamLevel.PET,
            title = "PET Mock Exam",
            totalDurationMinutes = 130,
            sections = listOf(
                createListening(),
                createReading(),
                createWriting(),
                createSpeaking()
            )
        )
    }

    /**
     * Assembles the 35-minute listening section from four part builders. The part order in the
     * list matters because question numbers run on across parts instead of restarting: ids and gap
     * markers go Q1–Q7 in Part 1, Q8–Q13 in Part 2, Q14–Q19 in Part 3 and Q20–Q25 in Part 4.
     * Moving a part or adding questions to one means renumbering the ids, and in Part 3 also the
     * "(n)" markers, of every later part.
     */
    private fun createListening(): ExamSection {
        // A new ExamSection is made on each call, and its parts list holds freshly built ExamPart
        // values, so the caller gets its own copy of the whole listening tree.
        return ExamSection(
            type = SectionType.LISTENING,
            durationMinutes = 35,
            parts = listOf(
                listeningPart1(),
                listeningPart2(),
                listeningPart3(),
                listeningPart4()
            )
        )
    }

    /**
     * Across this object, correctAnswer is a letter that picks an option by position: "A" is
     * options[0], "B" is options[1], and so on. In Q1 the options are bookshelf, desk lamp and
     * cushion, and the answer "B" gives "A desk lamp", which matches the explanation. Reordering
     * any options list requires re-lettering its answer. In the listening section, this is the
     * only part that carries an audioFileName; parts 2–4 pass null.
     */
    private fun listeningPart1(): ExamPart {
        // 7 mini-dialogues, 1 question each: For each question, choose the correct answer.
        return ExamPart(
            partName = "Part 1",
            instructions = "For each question, choose the correct answer.",
            passage = null,
            audioFileName = "PET_Listening",
            questions = listOf(
                ExamQuestion(
                    id = "PET_L_P1_Q1",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "What did the girl buy on her shopping trip?",
                    options = listOf("A bookshelf", "A desk lamp", "A cushion"),
                    correctAnswer = "B",
                    explanation = "The girl says 'I'd prefer to have a lamp on my desk, so that's what I got today.'"
                ),
                ExamQuestion(
                    id = "PET_L_P1_Q2",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Why did the plane leave late?",
                    options = listOf("Strong winds", "Snow on the runway", "Heavy rain"),
                    correctAnswer = "B",
                    explanation = "The captain says 'we had to wait for the runway to be cleared of snow.'"
                ),
                ExamQuestion(
                    id = "PET_L_P1_Q3",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "What activity does the woman want to book for the weekend?",
                    options = listOf("Cycling", "Car racing", "Sailing"),
                    correctAnswer = "A",
                    // She wants sailing but booking is full, so she asks if there are 'any cycles available to hire instead.' — settles for cycling.
                    explanation = "Sailing is full, so she asks if there are 'any cycles available to hire instead.'"
                ),
                ExamQuestion(
                    id = "PET_L_P1_Q4",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Which cake will the girl order?",
                    options = listOf("Strawberry cake", "Chocolate cake", "Lemon cake"),
                    correctAnswer = "C",
                    explanation = "The girl says 'I'll have the same as you' — the boy always has lemon cake."
                ),
                ExamQuestion(
                    id = "PET_L_P1_Q5",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "How much must customers spend to get a free gift?",
                    options = listOf("£9.99", "£19.99", "£29.99"),
                    correctAnswer = "B",
                    explanation = "'Buy goods today with a total of at least £19.99 and we will reward you.'"
                ),
                ExamQuestion(
                    id = "PET_L_P1_Q6",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "What did the family do on Sunday?",
                    options = listOf("Visited an art gallery", "Went to the Sea-Life Centre", "Watched a cartoon film"),
                    correctAnswer = "B",
                    explanation = "They went to the Sea-Life Centre — 'it was worth the wait.'"
                ),
                ExamQuestion(
                    id = "PET_L_P1_Q7",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Which programme is on first?",
                    options = listOf("A dancing show", "A quiz show", "A cooking show"),
                    correctAnswer = "C",
                    explanation = "After the news: 'you can watch Lucas Wilson preparing some traditional Polish dishes' — cooking is first."
                )
            )
        )
    }

    /**
     * Questions 8–13, with three options each, so every answer is A, B or C. Each questionText
     * holds two lines joined by "\n". The first line sets the scene ("You will hear…"), and the
     * second line is the stem. Several stems are unfinished sentences that the chosen option
     * completes, as in Q9, where "They think the site would be better if" plus options[1] gives
     * the answer "B": "…it was easier to buy concert tickets." Options must therefore stay written
     * as sentence endings with a final full stop.
     */
    private fun listeningPart2(): ExamPart {
        // 6 mini-dialogues, 1 question each: For each question, choose the correct answer.
        return ExamPart(
            partName = "Part 2",
            instructions = "For each question, choose the correct answer.",
            passage = null,
            audioFileName = null,
            questions = listOf(
                ExamQuestion(
                    id = "PET_L_P2_Q8",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "You will hear two friends talking about a new clothes shop.\nWhat does the girl say about it?",
                    options = listOf("The staff are helpful.", "It only has the latest fashions.", "Prices are reduced at the moment."),
                    correctAnswer = "A",
                    // She says 'the assistants were nice – telling me whether things suited me or not.'
                    explanation = "The girl says 'the assistants were nice — telling me whether things suited me or not.'"
                ),
                ExamQuestion(
                    id = "PET_L_P2_Q9",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "You will hear two friends talking about a pop band's website.\nThey think the site would be better if",
                    options = listOf(
                        "its information was up to date.",
                        "it was easier to buy concert tickets.",
                        "the band members answered messages."
                    ),
                    correctAnswer = "B",
                    explanation = "The girl says 'I had to give up. It wouldn't let me pay' and 'They should just make it simpler.'"
                ),
                ExamQuestion(
                    id = "PET_L_P2_Q10",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "You will hear a woman telling a friend about an art competition she's won.\nHow does she feel about it?",
                    options = listOf(
                        "Upset that the prize isn't valuable.",
                        "Excited that the judges liked her picture.",
                        "Disappointed that she can't use the prize."
                    ),
                    correctAnswer = "C",
                    explanation = "'I have to go before the end of the month and I can't get the time off work.'"
                ),
                ExamQuestion(
                    id = "PET_L_P2_Q11",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "You will hear two friends talking about the girl's flatmate.\nThe girl thinks that her flatmate",
                    options = listOf("is too untidy.", "talks too much.", "plays music too loud."),
                    correctAnswer = "A",
                    // She complains about never picking anything up: 'It's the way she never picks anything up that bothers me.'
                    explanation = "'It's the way she never picks anything up that bothers me.'"
                ),
                ExamQuestion(
                    id = "PET_L_P2_Q12",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "You will hear two friends talking about a football match.\nThey agree that their team lost because",
                    options = listOf("the players weren't confident enough.", "they were missing some key players.", "the players didn't do the right training."),
                    correctAnswer = "A",
                    explanation = "The girl says 'they just don't believe enough in their own ability' and the boy agrees."
                ),
                ExamQuestion(
                    id = "PET_L_P2_Q13",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "You will hear two friends talking about a tennis match they played.\nThe boy wants the girl to",
                    options = listOf("help him to get fitter.", "practise with him more often.", "enter more competitions with him."),
                    correctAnswer = "A",
                    explanation = "The boy says 'I must improve my fitness first' and asks 'Can I come with you?' (to the gym)."
                )
            )
        )
    }

    /**
     * Note completion, gaps 14–19. Each gap sentence appears twice: once in the part passage and
     * again as the question. Their "(n)_______" markers and wording have to be edited together.
     * correctAnswer is the expected word, and acceptableAnswers lists other forms that are also
     * accepted, such as an added article, a plural, or a spelling variant.
     */
    private fun listeningPart3(): ExamPart {
        // Note completion, 6 gaps (14-19).
        return ExamPart(
            partName = "Part 3",
            instructions = "For each question, write the correct answer in the gap. Write one or two words or a number or a date or a time.\n\nYou will hear a radio presenter called Anita talking about her holiday in Cuba.",
            passage = "ANITA'S HOLIDAY IN CUBA:\n\nIn the National Gardens, the (14)_______ was the thing that attracted most people.\nOn the swimming trip, electronic armbands kept the (15)_______ away.\nOn the day in the countryside, Anita almost fell off a (16)_______.\nIn the capital city, Anita saw a (17)_______ in a theatre.\nAnita enjoyed visiting a farm where (18)_______ is produced.\nAnita bought some (19)_______ as gifts.",
            audioFileName = null,
            questions = listOf(
                ExamQuestion(
                    id = "PET_L_P3_Q14",
                    type = QuestionType.FILL_IN_BLANK,
                    questionText = "In the National Gardens, the (14)_______ was the thing that attracted most people.",
                    correctAnswer = "waterfall",
                    acceptableAnswers = listOf("a waterfall", "the waterfall", "waterfalls", "fantastic waterfall"),
                    explanation = "'there was a fantastic waterfall that everyone stopped to admire.'"
                ),
                ExamQuestion(
                    id = "PET_L_P3_Q15",
                    type = QuestionType.FILL_IN_BLANK,
                    questionText = "On the swimming trip, electronic armbands kept the (15)_______ away.",
                    correctAnswer = "sharks",
                    acceptableAnswers = listOf("shark", "a shark", "the sharks"),
                    explanation = "'We had to wear special electronic arm-bands to keep off any sharks!'"
                ),
                ExamQuestion(
                    id = "PET_L_P3_Q16",
                    type = QuestionType.FILL_IN_BLANK,
                    questionText = "On the day in the countryside, Anita almost fell off a (16)_______.",
                    correctAnswer = "horse",
                    acceptableAnswers = listOf("a horse", "the horse", "her horse"),
                    explanation = "She 'managed to stay on somehow.'"
                ),
                ExamQuestion(
                    id = "PET_L_P3_Q17",
                    type = QuestionType.FILL_IN_BLANK,
                    questionText = "In the capital city, Anita saw a (17)_______ in a theatre.",
                    correctAnswer = "musical",
                    acceptableAnswers = listOf("a musical", "the musical", "musical show", "musical play"),
                    explanation = "'We went to a theatre to see a musical in the afternoon.'"
                ),
                ExamQuestion(
                    id = "PET_L_P3_Q18",
                    type = QuestionType.FILL_IN_BLANK,
                    questionText = "Anita enjoyed visiting a farm where (18)_______ is produced.",
                    correctAnswer = "sugar",
                    acceptableAnswers = listOf("suger"),
                    explanation = "'We went to a farm that produces sugar.'"
                ),
                ExamQuestion(
                    id = "PET_L_P3_Q19",
                    type = QuestionType.FILL_IN_BLANK,
                    questionText = "Anita bought some (19)_______ as gifts.",
                    correctAnswer = "rings",
                    acceptableAnswers = listOf("ring", "some rings"),
                    explanation = "'I found a street full of jewellery workshops and bought a few rings.'"
                )
            )
        )
    }

    /**
     * Questions 20–25 use three options each, so the answers run from A to C. The context
     * paragraph is not in passage. It is appended to the instructions after a blank line.
     */
    private fun listeningPart4(): ExamPart {
        // 6 MCQ (20-25).
        return ExamPart(
            partName = "Part 4",
            instructions = "For each question, choose the correct answer.\n\nYou will hear an interview with a woman called Vicky Prince, a champion swimmer who now works as a swimming coach.",
            passage = null,
            audioFileName = null,
            questions = listOf(
                ExamQuestion(
                    id = "PET_L_P4_Q20",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Vicky first went in for competitions because",
                    options = listOf("she had joined a swimming club.", "her parents were keen on swimming.", "her swimming teacher encouraged her."),
                    correctAnswer = "C",
                    explanation = "'my teacher persuaded me to go in for competitions.'"
                ),
                ExamQuestion(
                    id = "PET_L_P4_Q21",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "As a teenager, Vicky's training involved",
                    options = listOf("exercising on land as well as in the water.", "going without meals during the day.", "travelling to a pool once a day."),
                    correctAnswer = "A",
                    explanation = "She swam AND 'did exercises in the school gym' — both water and land training."
                ),
                ExamQuestion(
                    id = "PET_L_P4_Q22",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "What did Vicky find hard about her training programme?",
                    options = listOf("She couldn't go on school trips.", "She lost some of her friends.", "She missed lots of parties."),
                    correctAnswer = "B",
                    // Transcript: 'Much harder was losing two of the friends I'd known since I was very young...'
                    explanation = "'Much harder was losing two of the friends I'd known since I was very young.'"
                ),
                ExamQuestion(
                    id = "PET_L_P4_Q23",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "What helped Vicky to do well in the national finals?",
                    options = listOf("She was not expected to win.", "She trained harder than usual.", "She wanted to take a cup home."),
                    correctAnswer = "A",
                    explanation = "'The crowd were more interested in the other swimmers' — no pressure."
                ),
                ExamQuestion(
                    id = "PET_L_P4_Q24",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "As a swimming coach, Vicky thinks she's best at teaching people",
                    options = listOf("to deal with failure.", "to improve their technique.", "to get swimming qualifications."),
                    correctAnswer = "A",
                    // Transcript: 'Because I've both won and lost in competitions, and recovered from that.'
                    explanation = "'Because I've both won and lost in competitions, and recovered from that.'"
                ),
                ExamQuestion(
                    id = "PET_L_P4_Q25",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Why has Vicky started doing long-distance swimming?",
                    options = listOf("She needed to get fit again.", "She thought it would be fun.", "She wanted to do some travelling."),
                    correctAnswer = "C",
                    // Transcript: 'You do get to see some wonderful places, and that's what attracted me to it.'
                    explanation = "'You do get to see some wonderful places, and that's what attracted me to it.'"
                )
            )
        )
    }

    /**
     * Assembles the 45-minute reading section from six part builders in list order. As in
     * listening, question numbers run on across parts: Q1–Q5, Q6–Q10, Q11–Q15, Q16–Q20, Q21–Q26
     * and Q27–Q32. In Parts 4–6 the same numbers also appear as "(n)" gap markers inside the
     * passage strings, so inserting or moving a question means renumbering both the later ids and
     * the later markers.
     */
    private fun createReading(): ExamSection {
        // Parts 1 to 5 use MULTIPLE_CHOICE questions with letter answers. Part 6 uses
        // FILL_IN_BLANK with word answers. This section therefore needs both kinds of marking.
        return ExamSection(
            type = SectionType.READING,
            durationMinutes = 45,
            parts = listOf(
                readingPart1(),
                readingPart2(),
                readingPart3(),
                readingPart4(),
                readingPart5(),
                readingPart6()
            )
        )
    }

    /**
     * Questions 1–5. Each notice or message is written directly into the question string, and the
     * part passage is null. There are three options, so the answers run from A to C.
     */
    private fun readingPart1(): ExamPart {
        // 5 short notices/messages, 1 MCQ each: choose the correct answer.
        return ExamPart(
            partName = "Part 1",
            instructions = "For each question, choose the correct answer.",
            passage = null,
            audioFileName = null,
            questions = listOf(
                ExamQuestion(
                    id = "PET_R_P1_Q1",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Win a Car COMPETITION — Entries will only be accepted from people who are at least eighteen.",
                    options = listOf(
                        "The competition is open to people over a certain age.",
                        "There is a maximum age limit for this competition.",
                        "Only eighteen-year-olds are allowed to enter this competition."
                    ),
                    correctAnswer = "A",
                    explanation = "'At least eighteen' means 18 or older — a minimum age."
                ),
                ExamQuestion(
                    id = "PET_R_P1_Q2",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Rachel, For our holiday, you need to get a photo for your visa and let me have it. I've got the visa forms so I can post them then. Adam",
                    options = listOf(
                        "Adam wants Rachel to bring her visa when they meet.",
                        "Adam needs Rachel to give him something.",
                        "Adam has got Rachel's photos ready for the visa."
                    ),
                    correctAnswer = "B",
                    explanation = "Adam needs Rachel to give him the photo."
                ),
                ExamQuestion(
                    id = "PET_R_P1_Q3",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "JACKSON'S ELECTRICAL STORE — Customers ordering goods by phone will be required to pay the full amount before delivery.",
                    options = listOf(
                        "Customers must pay in advance for phone orders.",
                        "The store offers free delivery for phone orders.",
                        "Goods can be returned for a full payment."
                    ),
                    correctAnswer = "A",
                    explanation = "'pay the full amount before delivery' — pay in advance."
                ),
                ExamQuestion(
                    id = "PET_R_P1_Q4",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Dear Mr Green, I will not be able to go to the football match next Saturday so please give my ticket to someone else. Thanks, Peter",
                    options = listOf(
                        "Peter doesn't want to go to the match.",
                        "Peter is trying to get a ticket for the match.",
                        "Peter wants Mr Green to find someone to use his ticket."
                    ),
                    correctAnswer = "C",
                    explanation = "Peter can't go and asks Mr Green to give his ticket to someone else."
                ),
                ExamQuestion(
                    id = "PET_R_P1_Q5",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "WESTSIDE SWIMMING POOL — The pool will be closed throughout August for essential repair work.",
                    options = listOf(
                        "The pool will not be open for the whole of August.",
                        "The pool is being repaired and will open in August.",
                        "August is the best month to visit the pool."
                    ),
                    correctAnswer = "A",
                    explanation = "'closed throughout August' means not open for the entire month."
                )
            )
        )
    }

    /**
     * Questions 6–10, where each person is matched to one of eight markets. Every question repeats
     * the same eight options in the same order as the lettered entries in the passage. As a
     * result, the answer letter is both the options index and the passage label: in Q6, "F" picks
     * options[5], "Purford Market", which is entry F in the passage. Renaming or reordering a
     * market means editing the passage and all five options lists together. The answers used are
     * F, G, B, C and H, so Beckfield Market, Cobbledown Road and Oldford Lane are never correct.
     */
    private fun readingPart2(): ExamPart {
        // 5 people, 8 markets (A-H), 3 distractors. audioFileName null.
        return ExamPart(
            partName = "Part 2",
            instructions = "The people below all want to visit a city market. Read the descriptions of eight markets (A-H). Decide which market would be the most suitable for each person.",
            passage = "A Beckfield Market — Saturdays only. Choose from over fifty kinds of fresh fruit and vegetables, and if you get hungry there's a café in the centre.\n\nB Rosewell Hill — Evenings and weekends. Building hundreds of years old. Lots of pictures from artists who are just beginning their careers. Also clothes and household items.\n\nC Camberwall Market — Indoor market open from early morning till late. Rare gold and silver jewellery, mostly very old. Also leather bags and belts.\n\nD Cobbledown Road — Open daily from dawn. Recently moved to an area twice the size. The best place in the city for flowers — especially roses.\n\nE Oldford Lane — Saturday and Sunday mornings. Buy newly picked vegetables straight from local farms, and old-style sweets and cakes for the kids.\n\nF Purford Market — Daily except Mondays. Close to a number of museums and galleries. Famous for its region's cheese, and there are seats where you can eat.\n\nG Teddingley Market — Wednesday to Saturday. Great-value clothes, unusual albums by international singers, plus a world-food area with amazing hot dishes.\n\nH Frome Place — Normal daytime shopping hours. Sandwich bar. Old copies of books by favourite authors. Gifts from all over the world.",
            audioFileName = null,
            questions = listOf(
                ExamQuestion(
                    id = "PET_R_P2_Q6",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Jenny wants to buy locally-produced food traditional to the area. She needs somewhere convenient to eat, and as she's sightseeing in the city, the market shouldn't be far from local attractions.",
                    options = listOf("Beckfield Market", "Rosewell Hill", "Camberwall Market", "Cobbledown Road", "Oldford Lane", "Purford Market", "Teddingley Market", "Frome Place"),
                    correctAnswer = "F",
                    explanation = "Purford Market (F): close to museums/galleries, region's famous cheese, seats to eat."
                ),
                ExamQuestion(
                    id = "PET_R_P2_Q7",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Matt wants a market where he can get something to wear at reasonable prices, and something hot to eat. He's also keen on music, and likes finding rare recordings by different bands.",
                    options = listOf("Beckfield Market", "Rosewell Hill", "Camberwall Market", "Cobbledown Road", "Oldford Lane", "Purford Market", "Teddingley Market", "Frome Place"),
                    correctAnswer = "G",
                    explanation = "Teddingley Market (G): great-value clothes, unusual albums, world-food area."
                ),
                ExamQuestion(
                    id = "PET_R_P2_Q8",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Sammie wants to visit a market after spending the day in the city. He would like to photograph a historic place, and buy a painting by someone unknown.",
                    options = listOf("Beckfield Market", "Rosewell Hill", "Camberwall Market", "Cobbledown Road", "Oldford Lane", "Purford Market", "Teddingley Market", "Frome Place"),
                    correctAnswer = "B",
                    explanation = "Rosewell Hill (B): building hundreds of years old, late-night opening, pictures from beginning artists."
                ),
                ExamQuestion(
                    id = "PET_R_P2_Q9",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Alexia is looking for a really special necklace for her grandmother's birthday. She'd like to spend the whole day at the market, and wants to avoid the cold by staying inside.",
                    options = listOf("Beckfield Market", "Rosewell Hill", "Camberwall Market", "Cobbledown Road", "Oldford Lane", "Purford Market", "Teddingley Market", "Frome Place"),
                    correctAnswer = "C",
                    explanation = "Camberwall Market (C): indoor market, open morning till late, rare gold and silver jewellery."
                ),
                ExamQuestion(
                    id = "PET_R_P2_Q10",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Ella is looking for objects from other countries for her friends. She'd like to choose a second-hand book to read on the journey home, and wants a snack at the market, too.",
                    options = listOf("Beckfield Market", "Rosewell Hill", "Camberwall Market", "Cobbledown Road", "Oldford Lane", "Purford Market", "Teddingley Market", "Frome Place"),
                    correctAnswer = "H",
                    explanation = "Frome Place (H): gifts from all over the world, old copies of books, sandwich bar."
                )
            )
        )
    }

    /**
     * Questions 11–15 on one article, which is held in passage with paragraphs separated by
     * "\n\n". Each question has four options, so answers run from A to D and not just A to C as in
     * Part 1. In Q13, "D" selects options[3], "to replace an activity he had given up", which
     * matches the paragraph where skateboarding is dropped. Adding or removing an option shifts
     * the letter of every option after it.
     */
    private fun readingPart3(): ExamPart {
        // Longer text, 5 MCQ (11-15). audioFileName null.
        return ExamPart(
            partName = "Part 3",
            instructions = "For each question, choose the correct answer.",
            passage = "Artist Peter Fuller talks about his hobby\n\nThere's a popular idea that artists are not supposed to be into sport, but mountain biking is a huge part of my life. It gets me out of my studio, and into the countryside. But more importantly, racing along as fast as you can leaves you no time to worry about anything that's going on in your life. You're too busy concentrating on not crashing.\n\nI'm in my sixties now, but I started cycling when I was a kid. In the summer my friends and I would ride our bikes into the woods and see who was brave enough to go down steep hills. The bikes we had then weren't built for that, and often broke, so I used to draw pictures of bikes with big thick tyres. They looked just like modern mountain bikes. However, it wasn't until many years later that someone actually invented one.\n\nAt that time I was into skateboarding. I did that for a decade until falling off on to hard surfaces started to hurt too much. Mountain biking seemed a fairly safe way to keep fit, so I took that up instead. I made a lot of friends, and got involved in racing. I even won a couple of local races.\n\nIn the end I stopped racing, mainly because I knew what it could mean to my career if I had a bad crash. But I still like to do a three-hour mountain bike ride every week. And if I see a rider ahead, I have to beat them to the top. As I go past I imagine how surprised they would be if they knew how old I am.",
            audioFileName = null,
            questions = listOf(
                ExamQuestion(
                    id = "PET_R_P3_Q11",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Peter enjoys mountain biking because",
                    options = listOf("it gives him the opportunity to enjoy the views.", "he can use the time to plan his work.", "he is able to stop thinking about his problems.", "it helps him to concentrate better."),
                    correctAnswer = "C",
                    explanation = "'Racing along as fast as you can leaves you no time to worry.'"
                ),
                ExamQuestion(
                    id = "PET_R_P3_Q12",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "What does Peter say about cycling during his childhood?",
                    options = listOf("He is sorry he didn't take more care of his bike.", "His friends always had better quality bikes than he did.", "His bike wasn't suitable for the activities he was doing.", "He was more interested in designing bikes than riding them."),
                    correctAnswer = "C",
                    explanation = "'The bikes we had then weren't built for that, and often broke.'"
                ),
                ExamQuestion(
                    id = "PET_R_P3_Q13",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Peter says he returned to cycling after several years",
                    options = listOf("because he had become unfit.", "so that he could enter races.", "in order to meet new people.", "to replace an activity he had given up."),
                    correctAnswer = "D",
                    explanation = "He gave up skateboarding and 'Mountain biking seemed a fairly safe way to keep fit, so I took that up instead.'"
                ),
                ExamQuestion(
                    id = "PET_R_P3_Q14",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "How does Peter feel about cycling now?",
                    options = listOf("He is proud that he is still so fast.", "He is keen to do less now that he is older.", "He regrets the fact that he can no longer compete.", "He wishes more people were involved in the sport."),
                    correctAnswer = "A",
                    explanation = "'I imagine how surprised they would be if they knew how old I am.' — pride in his speed."
                ),
                ExamQuestion(
                    id = "PET_R_P3_Q15",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "What would be a good introduction to this article?",
                    options = listOf(
                        "After discovering mountain biking late in life, Peter Fuller gave up art for a while.",
                        "Artist Peter Fuller takes mountain biking pretty seriously. Here he describes how it all began.",
                        "Peter Fuller explains how he became an artist only as a result of his interest in mountain biking.",
                        "For Peter Fuller, nothing matters more than mountain biking, not even his career."
                    ),
                    correctAnswer = "B",
                    explanation = "B best summarises the article."
                )
            )
        )
    }

    private fun readingPart4(): ExamPart {
        // Text with 5 gaps (16-20), with 8 candidate sentences (a-h): use each once, 3 distractors. audioFileName null.
        return ExamPart(
            partName = "Part 4",
            instructions = "Five sentences have been removed from the text below. For each question, choose the correct answer.\n\nA. That's why I knew it was a terrible plan.\nB. I had trained in icy water in the UK so the crystal clear warm water felt amazing.\nC. They always ask lots of questions.\nD. I work far harder than I used to.\nE. I began joking to friends about sending in an application.\nF. Afterwards, some people were surprised by my decision but I wasn't too worried.\nG. I decided I needed a break.\nH. I needed to explain that first.",
            passage = "A new life\n\nI used to work as a college lecturer in the north of England. I began to feel tired of doing the same thing every day.\n\n(16)_______\n\nI'd always loved travelling, so one weekend I typed 'international volunteering' into a search engine. At the top of the results was the opportunity to go and stay on an island in the Indian Ocean and help to protect the sea life.\n\n(17)_______\n\nOne week later they offered to send me to the island and I accepted.\n\n(18)_______\n\nAfter all, the volunteer job was only for two months during the summer holidays.\n\nAs soon as I got to the island, I was sure I'd done the right thing. My first dive was incredible.\n\n(19)_______\n\nI felt so lucky to be able to experience that every day.\n\nIn fact I loved it so much that I never came home! I've now been on the island for ten years. Of course not everything about my new life is perfect.\n\n(20)_______\n\nHowever, I can't imagine going back to my old life.",
            audioFileName = null,
            questions = listOf(
                ExamQuestion(
                    id = "PET_R_P4_Q16",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Gap 16: After 'I began to feel tired of doing the same thing every day.'",
                    options = listOf("That's why I knew it was a terrible plan.", "I had trained in icy water in the UK so the crystal clear warm water felt amazing.", "They always ask lots of questions.", "I work far harder than I used to.", "I began joking to friends about sending in an application.", "Afterwards, some people were surprised by my decision but I wasn't too worried.", "I decided I needed a break.", "I needed to explain that first."),
                    correctAnswer = "G",
                    explanation = "'I decided I needed a break' (G) follows naturally."
                ),
                ExamQuestion(
                    id = "PET_R_P4_Q17",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Gap 17: After 'So I contacted the organisation.'",
                    options = listOf("That's why I knew it was a terrible plan.", "I had trained in icy water in the UK so the crystal clear warm water felt amazing.", "They always ask lots of questions.", "I work far harder than I used to.", "I began joking to friends about sending in an application.", "Afterwards, some people were surprised by my decision but I wasn't too worried.", "I decided I needed a break.", "I needed to explain that first."),
                    correctAnswer = "E",
                    explanation = "'I began joking to friends about sending in an application' (E)."
                ),
                ExamQuestion(
                    id = "PET_R_P4_Q18",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Gap 18: After 'they offered to send me to the island and I accepted.'",
                    options = listOf("That's why I knew it was a terrible plan.", "I had trained in icy water in the UK so the crystal clear warm water felt amazing.", "They always ask lots of questions.", "I work far harder than I used to.", "I began joking to friends about sending in an application.", "Afterwards, some people were surprised by my decision but I wasn't too worried.", "I decided I needed a break.", "I needed to explain that first."),
                    correctAnswer = "F",
                    explanation = "'Afterwards, some people were surprised by my decision' (F)."
                ),
                ExamQuestion(
                    id = "PET_R_P4_Q19",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Gap 19: After 'My first dive was incredible.'",
                    options = listOf("That's why I knew it was a terrible plan.", "I had trained in icy water in the UK so the crystal clear warm water felt amazing.", "They always ask lots of questions.", "I work far harder than I used to.", "I began joking to friends about sending in an application.", "Afterwards, some people were surprised by my decision but I wasn't too worried.", "I decided I needed a break.", "I needed to explain that first."),
                    correctAnswer = "B",
                    explanation = "'I had trained in icy water... the crystal clear warm water felt amazing' (B)."
                ),
                ExamQuestion(
                    id = "PET_R_P4_Q20",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "Gap 20: After 'not everything about my new life is perfect.'",
                    options = listOf("That's why I knew it was a terrible plan.", "I had trained in icy water in the UK so the crystal clear warm water felt amazing.", "They always ask lots of questions.", "I work far harder than I used to.", "I began joking to friends about sending in an application.", "Afterwards, some people were surprised by my decision but I wasn't too worried.", "I decided I needed a break.", "I needed to explain that first."),
                    correctAnswer = "D",
                    explanation = "'I work far harder than I used to' (D)."
                )
            )
        )
    }

    /**
     * Questions 21–26 are a cloze. Each questionText is a short piece of the passage around its
     * "(n)______" marker, so wording changed in the passage must also be changed in the matching
     * question. Each question has four single-word options, and answers run from A to D. For
     * example, in Q25, "C" selects options[2], "look", which completes "take a look".
     */
    private fun readingPart5(): ExamPart {
        // Cloze, 6 MC (21-26). audioFileName null.
        return ExamPart(
            partName = "Part 5",
            instructions = "For each question, choose the correct answer.",
            passage = "The Coconut Tree\n\nThe coconut tree is thought to be one of the most valuable trees in the world. It is mostly found by the sea where there is a hot and wet (21)______. The coconuts often fall into the sea and float on the water until they (22)______ another beach, where more trees then begin to grow.\n\nHoliday makers often see the coconut tree as no more than an attractive sun umbrella that provides (23)______. However, this amazing tree has hundreds of (24)______ and more are still being discovered.\n\nPeople have made houses, boats and baskets from the coconut tree's wood and leaves for centuries. Even today, if you take a (25)______ in your cupboards, you will find coconut oil in products as (26)______ as medicine and desserts.",
            audioFileName = null,
            questions = listOf(
                ExamQuestion(
                    id = "PET_R_P5_Q21",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "hot and wet (21)______.",
                    options = listOf("temperature", "condition", "climate", "weather"),
                    correctAnswer = "C",
                    explanation = "'climate' refers to the long-term weather pattern."
                ),
                ExamQuestion(
                    id = "PET_R_P5_Q22",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "until they (22)______ another beach.",
                    options = listOf("reach", "go", "travel", "arrive"),
                    correctAnswer = "A",
                    explanation = "'reach' collocates with a destination directly."
                ),
                ExamQuestion(
                    id = "PET_R_P5_Q23",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "that provides (23)______.",
                    options = listOf("cloud", "shade", "dark", "cold"),
                    correctAnswer = "B",
                    explanation = "A tree provides 'shade' — shelter from the sun."
                ),
                ExamQuestion(
                    id = "PET_R_P5_Q24",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "has hundreds of (24)______.",
                    options = listOf("uses", "jobs", "roles", "things"),
                    correctAnswer = "A",
                    explanation = "'uses' — different ways it can be used."
                ),
                ExamQuestion(
                    id = "PET_R_P5_Q25",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "if you take a (25)______ in your cupboards.",
                    options = listOf("scene", "sight", "look", "view"),
                    correctAnswer = "C",
                    explanation = "'take a look' is a fixed phrase."
                ),
                ExamQuestion(
                    id = "PET_R_P5_Q26",
                    type = QuestionType.MULTIPLE_CHOICE,
                    questionText = "in products as (26)______ as medicine and desserts.",
                    options = listOf("opposite", "separate", "strange", "different"),
                    correctAnswer = "D",
                    explanation = "'as different as' means as varied/diverse as."
                )
            )
        )
    }

    /**
     * Questions 27–32 are open cloze items of type FILL_IN_BLANK, so correctAnswer is the word
     * itself and not a letter. Only Q27 passes acceptableAnswers, allowing "each" as well as
     * "every". The other five questions leave out the argument and get whatever default
     * ExamQuestion declares for it. Each questionText is a piece of the passage around its
     * "(n)______" marker, so edits to the passage must be made in the matching question too.
     */
    private fun readingPart6(): ExamPart {
        // Cloze, 6 gaps (27-32). audioFileName null.
        return ExamPart(
            partName = "Part 6",
            instructions = "For each question, write the correct answer. Write one word for each gap.",
            passage = "The Natural History Museum\n\nThis is one of my favourite places to visit. I've learned a huge amount about animals and plants (27)______ time I've visited. I've even seen bits of rock from the moon!\n\nThe building's really beautiful and it's easy to find your way around. There are hundreds of interesting things on display, but (28)______ you like dinosaurs the best time (29)______ see them is during term-time. I've been twice in the school holidays and the queue was (30)______ long that I wasn't able to visit that part (31)______ the museum.\n\nYou'll probably want something to eat while you're there. You can take (32)______ own picnic and eat in the museum garden.",
            audioFileName = null,
            questions = listOf(
                ExamQuestion(
                    id = "PET_R_P6_Q27",
                    type = QuestionType.FILL_IN_BLANK,
                    questionText = "I've learned a huge amount (27)______ time I've visited.",
                    correctAnswer = "every",
                    acceptableAnswers = listOf("each"),
                    explanation = "'every time' — meaning on all occasions."
                ),
                ExamQuestion(
                    id = "PET_R_P6_Q28",
                    type = QuestionType.FILL_IN_BLANK,
                    questionText = "but (28)______ you like dinosaurs the best time to see them is during term-time.",
                    correctAnswer = "if",
                    explanation = "'if you like dinosaurs' — conditional clause."
                ),
                ExamQuestion(
                    id = "PET_R_P6_Q29",
                    type = QuestionType.FILL_IN_BLANK,
                    questionText = "the best time (29)______ see them.",
                    correctAnswer = "to",
                    explanation = "'the best time to see them' — infinitive of purpose."
                ),
                ExamQuestion(
                    id = "PET_R_P6_Q30",
                    type = QuestionType.FILL_IN_BLANK,
                    questionText = "the queue was (30)______ long that I wasn't able to visit.",
                    correctAnswer = "so",
                    explanation = "'so... that' — result clause."
                ),
                ExamQuestion(
                    id = "PET_R_P6_Q31",
                    type = QuestionType.FILL_IN_BLANK,
                    questionText = "that part (31)______ the museum.",
                    correctAnswer = "of",
                    explanation = "'that part of the museum'."
                ),
                ExamQuestion(
                    id = "PET_R_P6_Q32",
                    type = QuestionType.FILL_IN_BLANK,
                    questionText = "You can take (32)______ own picnic.",
                    correctAnswer = "your",
                    explanation = "'your own picnic' — possessive pronoun."
                )
            )
        )
    }

    /**
     * Both writing tasks use raw strings with "|" margins. trimMargin() strips the leading
     * whitespace and the "|" from every line, and drops the blank first and last lines. This way
     * the source indentation does not reach the displayed text. A new line added inside these
     * strings needs its own "|", otherwise its indentation is kept. In this section, image file
     * names (imageFileName) are set on the questions, while the parts pass audioFileName = null.
     */
    private fun createWriting(): ExamSection {
        // A 45-minute section with two parts, and each part holds one WRITING question. These
        // questions have no options or correctAnswer. They carry minWords, maxWords and an
        // imageFileName. The word limits are separate fields that are not derived from the "Write
        // about 100 words." instruction text, so changing one does not change the other. The
        // email, the notice and the candidate's notes in passage use the characters "•" and "→",
        // which go through to the displayed text unchanged.
        return ExamSection(
            type = SectionType.WRITING,
            durationMinutes = 45,
            parts = listOf(
                ExamPart(
                    partName = "Part 1",
                    instructions = "Write about 100 words.",
                    passage = """EMAIL
                        |From: Sandy
                        |Subject: Your visit!
                        |
                        |Hi,
                        |
                        |I'm so excited that you're coming to stay with me for a week!
                        |
                        |On your first evening here, there's a rock concert in our town. Would you like to go to the concert or would you prefer us to relax at home?
                        |
                        |Also, shall we go climbing in the mountains while you're here?
                        |
                        |Let me know if you have any questions.
                        |
                        |See you soon
                        |Sandy
                        |
                        |Your notes:
                        |• "I'm so excited..." → Me too!
                        |• Concert or relax at home? → Say which I prefer
                        |• Climbing in the mountains? → No, because...
                        |• "Let me know if you have any questions" → Ask Sandy...
                    """.trimMargin(),
                    audioFileName = null,
                    questions = listOf(
                        ExamQuestion(
                            id = "PET_W_P1_Q1",
                            type = QuestionType.WRITING,
                            questionText = "Read the email from your English-speaking friend Sandy and the notes you have made. Write your reply email to Sandy using all the notes above.",
                            maxWords = 0,
                            minWords = 80,
                            imageFileName = "PET_Writing_P1"
                        )
                    )
                ),
                ExamPart(
                    partName = "Part 2",
                    instructions = "Write about 100 words.",
                    passage = """You see this notice on an English-language website:
                        |
                        |Articles wanted!
                        |
                        |FILMS
                        |
                        |What kind of films do you enjoy?
                        |Do you prefer watching them at the cinema or at home? Why?
                        |
                        |Write an article answering these questions and we will put it on our website!
                    """.trimMargin(),
                    audioFileName = null,
                    questions = listOf(
                        ExamQuestion(
                            id = "PET_W_P2_Q2",
                            type = QuestionType.WRITING,
                            questionText = "Write your article answering the questions in the notice above.",
                            maxWords = 0,
                            minWords = 80,
                            imageFileName = "PET_Writing_P2"
                        )
                    )
                )
            )
        )
    }

    /**
     * Speaking questions carry only prompt text and an optional imageFileName. There are no
     * options, correctAnswer or word limits. In Part 3 the list of seven activities appears both in
     * the part passage and in the question, so the two lists must be edited together.
     */
    private fun createSpeaking(): ExamSection {
        // A 12-minute section with five parts: Parts 1, 2A, 2B, 3 and 4. Each part holds a single
        // SPEAKING question, and the scripts are written into questionText. These raw strings
        // begin their lines at column zero and do not use a "|" margin. trimMargin only strips
        // lines that start with that prefix, so any line added inside these strings must also
        // start at column zero, or its leading spaces will show. In Part 3, the scenario sentence
        // in instructions is repeated word for word as the first paragraph of the question. The
        // passage lists the activities without bullets, while the question puts a "• " before each
        // one.
        return ExamSection(
            type = SectionType.SPEAKING,
            durationMinutes = 12,
            parts = listOf(
                ExamPart(
                    partName = "Part 1 - Personal Questions",
                    instructions = "The examiner will ask you some questions about yourself. Answer each question clearly with full sentences.",
                    passage = null,
                    audioFileName = null,
                    questions = listOf(
                        ExamQuestion(
                            id = "PET_S_P1_Q1",
                            type = QuestionType.SPEAKING,
                            questionText = """Personal Introduction

The examiner will ask you:
• What's your name? Where do you come from?
• Do you work or are you a student? What do you do/study?
• How do you get to work/school every day?
• What did you do yesterday evening or last weekend?
• Do you think English will be useful for you in the future? Why?
• Tell us about the people you live with.""".trimMargin()
                        )
                    )
                ),
                ExamPart(
                    partName = "Part 2A - Photo Description: Learning a Language",
                    instructions = "Look at the photograph. It shows people learning a language. Please tell us what you can see in the photograph.",
                    passage = null,
                    audioFileName = null,
                    questions = listOf(
                        ExamQuestion(
                            id = "PET_S_P2_Q2",
                            type = QuestionType.SPEAKING,
                            questionText = """Photo: Learning a Language

This photograph shows people in a library, studying together at a table. There are books on shelves behind them. They are writing in notebooks and using a tablet.

Describe what you can see:
• Who are the people? What are they doing?
• Where are they? Describe the place.
• What other things can you see in the photograph?""".trimMargin(),
                            imageFileName = "PET_Speaking_P2A"
                        )
                    )
                ),
                ExamPart(
                    partName = "Part 2B - Photo Description: At a Party",
                    instructions = "Look at the photograph. It shows people at a party. Please tell us what you can see in the photograph.",
                    passage = null,
                    audioFileName = null,
                    questions = listOf(
                        ExamQuestion(
                            id = "PET_S_P2_Q3",
                            type = QuestionType.SPEAKING,
                            questionText = """Photo: At a Party

This photograph shows a family gathering outdoors. People are sitting around a table with food and drinks. A young woman is hiding sunflowers behind her back, and a young man is carrying a gift.

Describe what you can see:
• Who are the people? What are they doing?
• Where are they? Describe the place.
• What other things can you see in the photograph?""".trimMargin(),
                            imageFileName = "PET_Speaking_P2B"
                        )
                    )
                ),
                ExamPart(
                    partName = "Part 3 - Discussion: Work and Relaxation",
                    instructions = """A young man works very hard, and has only one free day a week. He wants to find an activity to help him relax.""",
                    passage = """Activities to help the man relax:

Fishing by a river
Relaxing on a sofa watching TV
Cooking a meal
Painting by the sea
Swimming in a pool
Walking a dog in the countryside
Going to a party with friends""",
                    audioFileName = null,
                    questions = listOf(
                        ExamQuestion(
                            id = "PET_S_P3_Q4",
                            type = QuestionType.SPEAKING,
                            questionText = """A young man works very hard, and has only one free day a week. He wants to find an activity to help him relax.

Look at the pictures showing different activities:
• Fishing by a river
• Relaxing on a sofa watching TV
• Cooking a meal
• Painting by the sea
• Swimming in a pool
• Walking a dog in the countryside
• Going to a party with friends

Talk about the different activities and say which would be most relaxing for him.""",
                            imageFileName = "PET_Speaking_P3"
                        )
                    )
                ),
                ExamPart(
                    partName = "Part 4 - Follow-up Discussion",
                    instructions = "Now answer some follow-up questions about relaxation and free time.",
                    passage = null,
                    audioFileName = null,
                    questions = listOf(
                        ExamQuestion(
                            id = "PET_S_P4_Q5",
                            type = QuestionType.SPEAKING,
                            questionText = """Follow-up questions about relaxation and free time:

• What do you do when you want to relax? Why?
• Do you prefer to relax with friends or alone? Why?
• Is it important to do exercise in your free time? Why or why not?
• Is it useful to learn new skills in your free time? Why or why not?
• Do you think people spend too much time working or studying these days? Why or why not?""".trimMargin()
                        )
                    )
                )
            )
        )
    }
}
