/*
 * Builds one FCE-style mock exam as a tree of model objects. A MockExam holds reading, listening,
 * writing and speaking ExamSections. Each section is split into ExamParts that carry instructions,
 * an optional passage or media key, and ExamQuestions with their answer data. Control runs one
 * way: createExam calls the four section builders, and each of those calls its part builders, so
 * nothing is shared between calls. Only the writing builder takes an input, the seed, and every
 * other value is a literal.
 */
package com.alvenix.app.data.model

import kotlin.random.Random

/**
 * As a Kotlin object this has a single instance, but it holds no fields, and createExam is its
 * only public member. Question ids follow one pattern: FCE_, then a section letter (R, L, W or S),
 * then the part, then a question number. Within a section those numbers run on across its parts,
 * matching the ranges quoted in the instructions. Multiple-choice keys are letters and fill-in
 * keys are text, with optional acceptableAnswers.
 */
object FceExamData {

    /**
     * Builds a complete exam from literals on every call. No instance is cached, so each call
     * returns new section and part objects; createWriting draws the writing prompt from [seed], so
     * calls with the same seed show the same prompt. totalDurationMinutes is a literal and is not
     * summed from the sections, so adding or removing questions leaves it unchanged.
     */
    fun createExam(seed: Int = Random.nextInt()) = MockExam(
        level = ExamLevel.FCE,
        title = "FCE Mock Exam",
        totalDurationMinutes = 209,
        sections = listOf(
            createReading(),
            createListening(),
            createWriting(seed),
            createSpeaking()
        )
    )

    /**
     * Reading holds seven parts with 8, 8, 8, 6, 6, 6 and 10 questions, 52 in all, numbered 1–52.
     * A part's numbers appear in up to three places: the id suffix, the range in its instructions
     * and, in gapped parts, the gap markers in the passage. Inserting a question in an early part
     * therefore shifts all three in every later part. The 75 minutes here plus 40, 80 and 14 for
     * the other sections make 75 + 40 + 80 + 14 = 209, the literal total in createExam. Only hand
     * edits keep the two in agreement.
     */
    private fun createReading() = ExamSection(
        type = SectionType.READING,
        durationMinutes = 75,
        parts = listOf(
            readingPart1(),
            readingPart2(),
            readingPart3(),
            readingPart4(),
            readingPart5(),
            readingPart6(),
            readingPart7()
        )
    )

    /**
     * This is a multiple-choice cloze, and each question's text is only its gap marker, so all
     * context comes from the passage. The key letter is the option's position in the list, with A
     * for the first. For Q1 the options are other, rather, except and instead, so B picks the
     * second, 'rather', which is the word the explanation names. Reordering an options list
     * therefore means changing its letter too. All eight questions have exactly four options, so
     * only A–D occur as keys.
     */
    private fun readingPart1() = ExamPart(
        partName = "Part 1",
        instructions = "For questions 1–8, read the text below and decide which answer (A, B, C or D) best fits each gap.",
        passage = """What is genealogy?

Genealogy is a branch of history. It concerns family history, (1)______ than the national or world history studied at school. It doesn't merely involve drawing a family tree, however – tracing your family history can also (2)______ in learning about your roots and your identity.

Genealogy is one of the most popular topics on the internet and people are becoming increasingly interested in finding (3)______ about their families. When you start a family history (4)______, you never know what you might find. There are many cases where people researching family history have discovered a (5)______ to somebody famous or infamous from history.

Researching your family history is a hobby that can be (6)______ by anyone, regardless of budget, age or ability. It can also be (7)______ fun, because every family has its own stories. With a growing number of records now available online, it is becoming easier to discover things that were once (8)______ hidden.""",
        questions = listOf(
            ExamQuestion("FCE_R_P1_Q1", QuestionType.MULTIPLE_CHOICE, "(1)", options=listOf("other","rather","except","instead"), correctAnswer="B", explanation="'rather than' is the correct collocation."),
            ExamQuestion("FCE_R_P1_Q2", QuestionType.MULTIPLE_CHOICE, "(2)", options=listOf("produce","provide","result","lead"), correctAnswer="C", explanation="'result in' means to lead to an outcome."),
            ExamQuestion("FCE_R_P1_Q3", QuestionType.MULTIPLE_CHOICE, "(3)", options=listOf("up","out","for","over"), correctAnswer="B", explanation="'finding out about' means discovering information."),
            ExamQuestion("FCE_R_P1_Q4", QuestionType.MULTIPLE_CHOICE, "(4)", options=listOf("search","study","investigation","project"), correctAnswer="D", explanation="'project' fits best."),
            ExamQuestion("FCE_R_P1_Q5", QuestionType.MULTIPLE_CHOICE, "(5)", options=listOf("join","bond","connection","attachment"), correctAnswer="C", explanation="'connection to'."),
            ExamQuestion("FCE_R_P1_Q6", QuestionType.MULTIPLE_CHOICE, "(6)", options=listOf("enjoyed","pleased","approved","delighted"), correctAnswer="A", explanation="'enjoyed by' — passive form."),
            ExamQuestion("FCE_R_P1_Q7", QuestionType.MULTIPLE_CHOICE, "(7)", options=listOf("high","wide","tall","great"), correctAnswer="D", explanation="'great fun' is the natural collocation."),
            ExamQuestion("FCE_R_P1_Q8", QuestionType.MULTIPLE_CHOICE, "(8)", options=listOf("constantly","previously","continuously","regularly"), correctAnswer="B", explanation="'previously hidden'.")
        )
    )

    /**
     * This is an open cloze: FILL_IN_BLANK questions with no options, each keyed to a single
     * lowercase word. Where the text allows another word, it goes in acceptableAnswers, as with
     * Q13 (which, or that), Q15 (from, or to) and Q16 (any, or a). Only Q13's explanation mentions
     * the alternative; the others name just the main key. Gaps (9)–(16) in the passage pair with
     * the questions through the number in the id and the question text, and nothing else links
     * them.
     */
    private fun readingPart2() = ExamPart(
        partName = "Part 2",
        instructions = "For questions 9–16, read the text below and think of the word which best fits each gap. Use only one word in each gap.",
        passage = """Motorbike stunt rider

My love of motorbikes started at the age of seven, (9)______ I would ride my bicycle in the woods pretending it was a motorbike. I loved it (10)______ much that my parents saved up and bought me a small motorbike. I taught (11)______ to ride and was a natural.

Soon I was entering competitions and won several awards. Then, (12)______ my late teens, I discovered stunt riding, (13)______ was the perfect career for me. Stunt riding is all about pushing yourself and finding (14)______ what you and your bike can do. I'm quite different (15)______ other stunt riders because I don't plan my shows. I just go out and perform without (16)______ real plan.""",
        questions = listOf(
            ExamQuestion("FCE_R_P2_Q9", QuestionType.FILL_IN_BLANK, "(9)", correctAnswer="when", explanation="'when' introduces a relative clause after a time expression."),
            ExamQuestion("FCE_R_P2_Q10", QuestionType.FILL_IN_BLANK, "(10)", correctAnswer="so", explanation="'so much that'."),
            ExamQuestion("FCE_R_P2_Q11", QuestionType.FILL_IN_BLANK, "(11)", correctAnswer="myself", explanation="'taught myself' — reflexive."),
            ExamQuestion("FCE_R_P2_Q12", QuestionType.FILL_IN_BLANK, "(12)", correctAnswer="in", explanation="'in my late teens'."),
            ExamQuestion("FCE_R_P2_Q13", QuestionType.FILL_IN_BLANK, "(13)", correctAnswer="which", acceptableAnswers=listOf("that"), explanation="'which/that' — relative clause."),
            ExamQuestion("FCE_R_P2_Q14", QuestionType.FILL_IN_BLANK, "(14)", correctAnswer="out", explanation="'finding out' — phrasal verb."),
            ExamQuestion("FCE_R_P2_Q15", QuestionType.FILL_IN_BLANK, "(15)", correctAnswer="from", acceptableAnswers=listOf("to"), explanation="'different from'."),
            ExamQuestion("FCE_R_P2_Q16", QuestionType.FILL_IN_BLANK, "(16)", correctAnswer="any", acceptableAnswers=listOf("a"), explanation="'without any real plan'.")
        )
    )

    /**
     * This is word formation. Each stem in capitals appears twice: after the gap in the passage,
     * as in '(17)______ (PRODUCE)', and in the question text, as in '(17) PRODUCE →'. Changing a
     * stem means editing both. Each key is the derived word, so PRODUCE gives 'producer'. Q18 also
     * accepts the plural 'illnesses', and Q22 accepts 'depression' as well as 'pressure'. The
     * other six questions have a single key.
     */
    private fun readingPart3() = ExamPart(
        partName = "Part 3",
        instructions = "For questions 17–24, read the text below. Use the word given in capitals at the end of some of the lines to form a word that fits in the gap in the same line.",
        passage = """An incredible vegetable

India is the world's biggest (17)______ (PRODUCE) of chillies and they also eat more chillies per person than anywhere else. Indian cooking uses lots of chillies, and people say eating chillies can help prevent (18)______ (ILL) and keep you healthy.

Research has shown that chillies are (19)______ (EFFECT) at killing germs and bacteria in food, and some (20)______ (SCIENCE) believe that chillies may even be useful in the fight against cancer.

In (21)______ (ADD) to their health benefits, chillies can also help reduce stress and (22)______ (PRESS). However, one possible (23)______ (ADVANTAGE) is that very hot food can cause stomach problems. Nevertheless, for those who like their food (24)______ (SPICE), chillies are an important ingredient.""",
        questions = listOf(
            ExamQuestion("FCE_R_P3_Q17", QuestionType.FILL_IN_BLANK, "(17) PRODUCE →", correctAnswer="producer", explanation="'producer' — noun form."),
            ExamQuestion("FCE_R_P3_Q18", QuestionType.FILL_IN_BLANK, "(18) ILL →", correctAnswer="illness", acceptableAnswers=listOf("illnesses"), explanation="'illness' — noun form."),
            ExamQuestion("FCE_R_P3_Q19", QuestionType.FILL_IN_BLANK, "(19) EFFECT →", correctAnswer="effective", explanation="'effective' — adjective form."),
            ExamQuestion("FCE_R_P3_Q20", QuestionType.FILL_IN_BLANK, "(20) SCIENCE →", correctAnswer="scientists", explanation="'scientists' — plural noun."),
            ExamQuestion("FCE_R_P3_Q21", QuestionType.FILL_IN_BLANK, "(21) ADD →", correctAnswer="addition", explanation="'In addition to'."),
            ExamQuestion("FCE_R_P3_Q22", QuestionType.FILL_IN_BLANK, "(22) PRESS →", correctAnswer="pressure", acceptableAnswers=listOf("depression"), explanation="'pressure' — noun form."),
            ExamQuestion("FCE_R_P3_Q23", QuestionType.FILL_IN_BLANK, "(23) ADVANTAGE →", correctAnswer="disadvantage", explanation="'disadvantage' — negative prefix."),
            ExamQuestion("FCE_R_P3_Q24", QuestionType.FILL_IN_BLANK, "(24) SPICE →", correctAnswer="spicy", explanation="'spicy' — adjective form.")
        )
    )

    /**
     * This is key word transformation. No passage is passed, so each question text carries the
     * whole task: the original sentence, the key word and the gapped sentence, separated by blank
     * lines. Keys are phrases. Every correctAnswer and acceptableAnswers entry here is three to
     * five words long, inside the two-to-five limit the instructions set; Q25's 'a good idea to
     * go' is five. Each alternative keeps the part's key word, as the instructions require: Q28's
     * three alternatives all contain 'long', and Q30's contain 'call'.
     */
    private fun readingPart4() = ExamPart(
        partName = "Part 4",
        instructions = "For questions 25–30, complete the second sentence so that it has a similar meaning to the first sentence, using the word given. Do not change the word given. You must use between two and five words, including the word given.",
        questions = listOf(
            ExamQuestion("FCE_R_P4_Q25", QuestionType.FILL_IN_BLANK, "'Let's go to the swimming pool,' said Pia.\n\nKey word: IDEA\n\nPia said it would be ______ to the swimming pool.", correctAnswer="a good idea to go", explanation="Uses IDEA to express a suggestion."),
            ExamQuestion("FCE_R_P4_Q26", QuestionType.FILL_IN_BLANK, "Harry is such a good football player that he has been chosen for the school team.\n\nKey word: TALENTED\n\nHarry is so ______ has been chosen for the school team.", correctAnswer="talented that he", explanation="'so talented that he'."),
            ExamQuestion("FCE_R_P4_Q27", QuestionType.FILL_IN_BLANK, "'What time does the match start?' Sally asked Mary.\n\nKey word: IF\n\nSally asked Mary ______ time the match started.", correctAnswer="if she knew what", acceptableAnswers=listOf("if she knew the"), explanation="Indirect question using IF."),
            ExamQuestion("FCE_R_P4_Q28", QuestionType.FILL_IN_BLANK, "I knocked for ages at Ruth's door but I got no reply.\n\nKey word: LONG\n\nI ______ knocking at Ruth's door but I got no reply.", correctAnswer="spent a long time", acceptableAnswers=listOf("took a long time","was a long time","had been a long time"), explanation="Uses LONG to express duration."),
            ExamQuestion("FCE_R_P4_Q29", QuestionType.FILL_IN_BLANK, "Everyone says that the band is planning to go on a world tour next year.\n\nKey word: SAID\n\nThe band ______ planning to go on a world tour next year.", correctAnswer="are said to be", acceptableAnswers=listOf("is said to be"), explanation="Passive reporting structure using SAID."),
            ExamQuestion("FCE_R_P4_Q30", QuestionType.FILL_IN_BLANK, "I'd prefer not to cancel the meeting.\n\nKey word: CALL\n\nI'd rather ______ the meeting.", correctAnswer="not call off", acceptableAnswers=listOf("we didn't call off","we did not call off"), explanation="'not call off' — CALL (call off = cancel).")
        )
    )

    /**
     * This is reading comprehension on a novel extract. There are six questions, each a full
     * question or a sentence stem with four options, keyed C, D, C, A, D and C. Q35's stem quotes
     * 'because of that', which closes the fourth paragraph, so that wording must stay in the
     * passage for the question to make sense. The explanations quote or paraphrase the passage, so
     * editing the passage can leave an explanation describing text that is no longer there.
     */
    private fun readingPart5() = ExamPart(
        partName = "Part 5",
        instructions = "You are going to read an extract from a novel. For questions 31–36, choose the answer (A, B, C or D) which you think fits best according to the text.",
        passage = """Caitlin on the island of Hale

I live on a small island, about half a mile long and a quarter of a mile wide, joined to the mainland by a causeway – a road built across the sea. When the tide comes in, the road is covered by the sea, and for about four hours you can't get across. Most of the time, though, you wouldn't know it's an island.

There are only a handful of houses here and a couple of farms. My father writes books. He shuts himself away in his study most of the day. Mum kind of looks after everything else. Dominic, my brother, is away at university.

It was a Saturday afternoon in late September and I'd just come back from a trip to the mainland with Dad to pick up Dominic from the station. Dad had moaned all the way about what a waste of his precious time it was. But once we'd picked up Dominic, things began to look up. I'd missed him a lot. But then he'd suddenly started acting like a complete idiot, going on about all this university stuff.

We were about halfway across when I saw the boy. My first thought was how odd it was to see someone walking on the Stand. Between Hale and Moulton, there's nothing but small cottages, farmland, heathland and a couple of hills. So islanders don't walk because of that.

As we drew closer, he became clearer. He was actually a young man rather than a boy. Although he was on the small side, he wasn't as slight as I'd first thought. There was a sense of strength about him, a graceful strength that showed in his balance, the way he held himself, the way he walked....""",
        questions = listOf(
            ExamQuestion("FCE_R_P5_Q31", QuestionType.MULTIPLE_CHOICE, "In the first paragraph, what is Caitlin's main point about the island?", options=listOf("It can be dangerous to try to cross from the mainland.","It is much smaller than it looks from the mainland.","It is only completely cut off at certain times.","It can be a difficult place for people to live in."), correctAnswer="C", explanation="The island is only cut off when the tide covers the causeway."),
            ExamQuestion("FCE_R_P5_Q32", QuestionType.MULTIPLE_CHOICE, "What does Caitlin suggest about her father?", options=listOf("His writing prevents him from doing things he wants to with his family.","His initial reaction to his son's request is different from usual.","His true feelings are easily hidden from his daughter.","His son's arrival is one event he will take time off for."), correctAnswer="D", explanation="Despite complaining, Dad took time off to pick up Dominic."),
            ExamQuestion("FCE_R_P5_Q33", QuestionType.MULTIPLE_CHOICE, "Caitlin emphasises her feelings of discomfort because she", options=listOf("is embarrassed that she doesn't understand what her brother is talking about.","feels confused about why she can't relate to her brother any more.","is upset by the unexpected change in her brother's behaviour.","feels foolish that her brother's attention is so important to her."), correctAnswer="C", explanation="Dominic 'suddenly started acting like a complete idiot'."),
            ExamQuestion("FCE_R_P5_Q34", QuestionType.MULTIPLE_CHOICE, "In the fourth paragraph, what is Caitlin's purpose in describing the island?", options=listOf("to express her positive feelings about it","to explain how the road was built","to illustrate what kind of weather was usual","to describe her journey home"), correctAnswer="A", explanation="She uses beautiful language to express her love for the island."),
            ExamQuestion("FCE_R_P5_Q35", QuestionType.MULTIPLE_CHOICE, "In 'because of that', 'that' refers to the fact that", options=listOf("locals think it is odd to walk anywhere.","it is easier for people to take the bus than walk.","people have everything they need on the island.","there is nowhere in particular to walk to from the island."), correctAnswer="D", explanation="'that' refers to there being nothing but cottages, farmland and hills."),
            ExamQuestion("FCE_R_P5_Q36", QuestionType.MULTIPLE_CHOICE, "What do we learn about Caitlin's reactions to the boy?", options=listOf("She felt his air of confidence contrasted with his physical appearance.","She was able to come up with a reason for him being there.","She realised her first impression of him was inaccurate.","She thought she had seen him somewhere before."), correctAnswer="C", explanation="She first thought he was a boy, then realised he was a young man — first impression was inaccurate.")
        )
    )

    /**
     * Options are bare letters A–G, and the sentences they stand for live only in the instructions
     * text. The letter list, the sentence list and the answer key must therefore change together.
     * Six gaps share seven letters: the key uses G, F, D, A, E and C once each and never B, which
     * the instructions name as the extra sentence. The gap labels "Gap 37" to "Gap 42" match the
     * "[37]______" markers in the passage, not the "(n)" style of Parts 1–3.
     */
    private fun readingPart6() = ExamPart(
        partName = "Part 6",
        instructions = "You are going to read an article about ballet dancing. Six sentences have been removed. Choose from the sentences A–G the one which fits each gap (37–42). There is one extra sentence.\n\nA. Without it, muscles can easily be pulled or strained during the performance.\nB. Many dancers find that yoga or meditation helps them prepare mentally.\nC. This involves gentle stretching exercises to bring the heart rate down gradually.\nD. During this time, the choreographer works closely with each dancer to perfect every movement.\nE. The audience sees only the finished product – the beauty and grace of the dance.\nF. This means choosing a balanced diet that includes plenty of protein and carbohydrates.\nG. These rehearsals can last for many hours a day and are physically exhausting.\n(Extra sentence: B)",
        passage = """Good preparation leads to success in ballet dancing

The weeks before a performance are spent in intensive rehearsals. [37]______

Dancers also have to think carefully about what they eat and drink. [38]______

On the day of the performance, dancers usually arrive at the theatre several hours before the curtain goes up. [39]______

The warm-up is one of the most important parts. [40]______

Once the performance begins, all the weeks of preparation come together. [41]______

After the show, dancers need to take time to cool down properly. [42]______""",
        questions = listOf(
            ExamQuestion("FCE_R_P6_Q37", QuestionType.MULTIPLE_CHOICE, "Gap 37", options=listOf("A","B","C","D","E","F","G"), correctAnswer="G", explanation="G: rehearsals can last many hours and are exhausting."),
            ExamQuestion("FCE_R_P6_Q38", QuestionType.MULTIPLE_CHOICE, "Gap 38", options=listOf("A","B","C","D","E","F","G"), correctAnswer="F", explanation="F: choosing a balanced diet."),
            ExamQuestion("FCE_R_P6_Q39", QuestionType.MULTIPLE_CHOICE, "Gap 39", options=listOf("A","B","C","D","E","F","G"), correctAnswer="D", explanation="D: the choreographer works with each dancer in the hours before the show."),
            ExamQuestion("FCE_R_P6_Q40", QuestionType.MULTIPLE_CHOICE, "Gap 40", options=listOf("A","B","C","D","E","F","G"), correctAnswer="A", explanation="A: without it, muscles can be pulled."),
            ExamQuestion("FCE_R_P6_Q41", QuestionType.MULTIPLE_CHOICE, "Gap 41", options=listOf("A","B","C","D","E","F","G"), correctAnswer="E", explanation="E: audience sees only the finished product."),
            ExamQuestion("FCE_R_P6_Q42", QuestionType.MULTIPLE_CHOICE, "Gap 42", options=listOf("A","B","C","D","E","F","G"), correctAnswer="C", explanation="C: gentle stretching exercises.")
        )
    )

    /**
     * This is multiple matching with ten prompts, 43–52. Each chooses one of four sections, whose
     * letters A–D stand alone on their own lines in the passage, and each options list holds just
     * those letters. Letters repeat, as the instructions allow. The key uses A twice (43, 48), B
     * three times (45, 47, 50), C twice (49, 51) and D three times (44, 46, 52). Adding a section
     * to the passage means extending all ten options lists.
     */
    private fun readingPart7() = ExamPart(
        partName = "Part 7",
        instructions = "You are going to read a newspaper article about a young professional footballer. For questions 43–52, choose from the sections (A–D). The sections may be chosen more than once.",
        passage = """Rising Star — Margaret Garelly goes to meet Duncan Williams, who plays for Chelsea FC.

A
The first time I drove to Chelsea's training ground I took a wrong turning. If Duncan had accepted being rejected as a teenager, he might now be running around on pitches like these. At eighteen, he could be a first-year student, combining his studies with playing football, rugby and cricket, all of which he excels at. But he took the right turning. Such has been the speed of his rise to fame that it seems unbelievable to hear him describe how his career almost ended before it had begun.

B
Gavin himself was a fine player – he played for his country – and is now a professional coach. He sent Duncan to three professional clubs at the age of fourteen, and was turned down by all of them. When Chelsea took him on as a trainee, they made it clear it was a last chance rather than a fresh start, that he was not in their plans. Fortunately, that summer he had a massive growth spurt and also got much stronger.

C
Duncan says he was playing in the youth team for the first half of that season. Although they lost 1-3, he played well, and after the match he was promoted to the first team. Gavin points out that being small during the development period actually works in your favour – it forces you to learn to control the ball better. He used to encourage Duncan by telling him: you can get past people now, so when you're big and fast they won't get near you.

D
Not every kid gets to have advice from a former international footballer. Duncan is now following in Gavin's footsteps by joining a national scheme to offer advice to ambitious young people. He is mature beyond his years, yet full of enthusiasm. Fame has not gone to his head. When asked if he'll play for his country: 'I'd like to one day, but when that is isn't up to me.' At the rate he's going, it won't be long.""",
        questions = listOf(
            ExamQuestion("FCE_R_P7_Q43", QuestionType.MULTIPLE_CHOICE, "states how surprised the writer was at Duncan's early difficulties", options=listOf("A","B","C","D"), correctAnswer="A", explanation="'it seems unbelievable to hear him describe how his career almost ended'."),
            ExamQuestion("FCE_R_P7_Q44", QuestionType.MULTIPLE_CHOICE, "says that Duncan sometimes seems much more mature than he really is", options=listOf("A","B","C","D"), correctAnswer="D", explanation="'He is mature beyond his years'."),
            ExamQuestion("FCE_R_P7_Q45", QuestionType.MULTIPLE_CHOICE, "describes the frustration felt by Duncan's father", options=listOf("A","B","C","D"), correctAnswer="B", explanation="Gavin sent Duncan to three clubs and was 'turned down by all of them'."),
            ExamQuestion("FCE_R_P7_Q46", QuestionType.MULTIPLE_CHOICE, "says that Duncan is on course to reach a high point in his profession", options=listOf("A","B","C","D"), correctAnswer="D", explanation="'At the rate he's going, it won't be long'."),
            ExamQuestion("FCE_R_P7_Q47", QuestionType.MULTIPLE_CHOICE, "suggests that Duncan caught up with his team-mates in physical development", options=listOf("A","B","C","D"), correctAnswer="B", explanation="'that summer he had a massive growth spurt and also got much stronger'."),
            ExamQuestion("FCE_R_P7_Q48", QuestionType.MULTIPLE_CHOICE, "explains how Duncan was a good all-round sportsperson", options=listOf("A","B","C","D"), correctAnswer="A", explanation="'playing football, rugby and cricket, all of which he excels at'."),
            ExamQuestion("FCE_R_P7_Q49", QuestionType.MULTIPLE_CHOICE, "gives an example of how Gavin reassured his son", options=listOf("A","B","C","D"), correctAnswer="C", explanation="Gavin told Duncan: 'you can get past people now, when you're big and fast they won't get near you'."),
            ExamQuestion("FCE_R_P7_Q50", QuestionType.MULTIPLE_CHOICE, "mentions Duncan's current club's low opinion of him at one time", options=listOf("A","B","C","D"), correctAnswer="B", explanation="Chelsea told him 'it was a last chance... he was not in their plans'."),
            ExamQuestion("FCE_R_P7_Q51", QuestionType.MULTIPLE_CHOICE, "mentions a personal success despite a failure for the team", options=listOf("A","B","C","D"), correctAnswer="C", explanation="'Although they lost 1-3, he played well, and was promoted to the first team'."),
            ExamQuestion("FCE_R_P7_Q52", QuestionType.MULTIPLE_CHOICE, "explains how Duncan and his father are fulfilling a similar role", options=listOf("A","B","C","D"), correctAnswer="D", explanation="'Duncan is now following in Gavin's footsteps by joining a national scheme to offer advice'.")
        )
    )

    /**
     * Listening has four parts of 8, 10, 5 and 7 questions. Its ids restart at Q1 rather than
     * carrying on from reading, so the numeric suffix is unique only together with the FCE_L
     * prefix. Every listening part sets audioFileName and passes no passage, while no reading part
     * sets audioFileName. For listening, the question text is the only written material the
     * candidate gets.
     */
    private fun createListening() = ExamSection(
        type = SectionType.LISTENING,
        durationMinutes = 40,
        parts = listOf(listeningPart1(), listeningPart2(), listeningPart3(), listeningPart4())
    )

    /**
     * All four listening parts use the same audioFileName value, "FCE_Listening", so one recording
     * serves all 30 questions. Part 1 has three options per question, so only A–C are valid
     * answers here.
     */
    private fun listeningPart1() = ExamPart(
        partName = "Part 1",
        instructions = "You will hear people talking in eight different situations. For questions 1–8, choose the best answer (A, B or C).",
        audioFileName = "FCE_Listening",
        questions = listOf(
            ExamQuestion("FCE_L_P1_Q1", QuestionType.MULTIPLE_CHOICE, "You hear a message on a telephone answering machine.\nWhy is the speaker calling?", options=listOf("to confirm some arrangements","to issue an invitation","to persuade someone to do something"), correctAnswer="B", explanation="The speaker is calling to invite someone."),
            ExamQuestion("FCE_L_P1_Q2", QuestionType.MULTIPLE_CHOICE, "You hear two people talking about a water-sports centre.\nThe man says the centre should", options=listOf("pay more attention to safety.","offer activities for small children.","provide all the equipment needed."), correctAnswer="B", explanation="The man thinks the centre should offer activities for small children."),
            ExamQuestion("FCE_L_P1_Q3", QuestionType.MULTIPLE_CHOICE, "You hear a professional tennis player talking about her career.\nWhat annoys her most about interviewers?", options=listOf("their belief that she leads a glamorous life","their assumption that she's motivated by money","their tendency to disturb her while she's travelling"), correctAnswer="A", explanation="She is annoyed by interviewers who believe she leads a glamorous life."),
            ExamQuestion("FCE_L_P1_Q4", QuestionType.MULTIPLE_CHOICE, "You hear a poet talking about his work.\nWhat is he doing?", options=listOf("giving his reasons for starting to visit schools","justifying the childlike nature of some of his recent poems","explaining that his poems appeal to people of different ages"), correctAnswer="C", explanation="The poet is explaining that his poems appeal to people of different ages."),
            ExamQuestion("FCE_L_P1_Q5", QuestionType.MULTIPLE_CHOICE, "You hear two people talking about a programme they saw on TV.\nThe woman thinks the programme was", options=listOf("irritating.","sad.","uninformative."), correctAnswer="C", explanation="The woman thinks the TV programme was uninformative."),
            ExamQuestion("FCE_L_P1_Q6", QuestionType.MULTIPLE_CHOICE, "You hear two people talking about an ice-hockey game they've just seen.\nHow does the girl feel about it?", options=listOf("pleased to have had the experience","relieved that she'd dressed appropriately","impressed by the performance of the team"), correctAnswer="A", explanation="The girl is pleased to have had the experience."),
            ExamQuestion("FCE_L_P1_Q7", QuestionType.MULTIPLE_CHOICE, "You overhear two friends talking about a restaurant.\nWhat do they both like about it?", options=listOf("the presentation of the food","the atmosphere of the place","the originality of the cooking"), correctAnswer="A", explanation="They both like the presentation of the food."),
            ExamQuestion("FCE_L_P1_Q8", QuestionType.MULTIPLE_CHOICE, "You hear a man talking on the radio.\nWhat type of information is he giving?", options=listOf("a travel announcement","a weather forecast","an accident report"), correctAnswer="A", explanation="The man is giving a travel announcement.")
        )
    )

    /**
     * This is sentence completion without a passage: the gap '(n) ______' sits inside each
     * question text. The key is the expected word, and acceptableAnswers lists the other forms
     * accepted besides it, such as a singular or plural, an added article or an added adjective.
     * Q14 has the most, five variants of 'humans'. Each explanation restates the full sentence
     * with the key filled in, so changing a key means rewriting its explanation too.
     */
    private fun listeningPart2() = ExamPart(
        partName = "Part 2",
        instructions = "You will hear a woman called Angela Thomas, who works for a wildlife organisation, talking about the spectacled bear. For questions 9–18, complete the sentences with a word or short phrase.",
        audioFileName = "FCE_Listening",
        questions = listOf(
            ExamQuestion("FCE_L_P2_Q9", QuestionType.FILL_IN_BLANK, "Angela says that it was the (9) ______ of the spectacled bear that first interested her.", correctAnswer="name", acceptableAnswers=listOf("names","great name"), explanation="It was the name of the spectacled bear that first interested Angela."),
            ExamQuestion("FCE_L_P2_Q10", QuestionType.FILL_IN_BLANK, "Angela mentions that the bear's markings can be found on its (10) ______ as well as its eyes and cheeks.", correctAnswer="chest", acceptableAnswers=listOf("chests","wide chest"), explanation="The bear's markings can be found on its chest as well as its eyes and cheeks."),
            ExamQuestion("FCE_L_P2_Q11", QuestionType.FILL_IN_BLANK, "Angela is pleased by evidence that spectacled bears have been seen in (11) ______ areas of Argentina.", correctAnswer="northern", acceptableAnswers=listOf("north"), explanation="Spectacled bears have been seen in northern areas of Argentina."),
            ExamQuestion("FCE_L_P2_Q12", QuestionType.FILL_IN_BLANK, "Angela says the bears usually live in (12) ______, though they can also be found in other places.", correctAnswer="forests", acceptableAnswers=listOf("forest","the forests"), explanation="The bears usually live in forests, though they can also be found in other places."),
            ExamQuestion("FCE_L_P2_Q13", QuestionType.FILL_IN_BLANK, "Spectacled bears behave differently from other types of bear during (13) ______, which Angela finds surprising.", correctAnswer="winter", acceptableAnswers=listOf("the winter"), explanation="Spectacled bears behave differently during winter, which Angela finds surprising."),
            ExamQuestion("FCE_L_P2_Q14", QuestionType.FILL_IN_BLANK, "Angela is upset that (14) ______ are the biggest danger to spectacled bears.", correctAnswer="humans", acceptableAnswers=listOf("human","the humans","some humans","the human","some human"), explanation="Angela is upset that humans are the biggest danger to spectacled bears."),
            ExamQuestion("FCE_L_P2_Q15", QuestionType.FILL_IN_BLANK, "Angela says that spectacled bears usually eat (15) ______ and tree bark.", correctAnswer="berries", acceptableAnswers=listOf("berry"), explanation="Spectacled bears usually eat berries and tree bark."),
            ExamQuestion("FCE_L_P2_Q16", QuestionType.FILL_IN_BLANK, "Bears climb trees and make a (16) ______, which fascinated Angela.", correctAnswer="platform", acceptableAnswers=listOf("a platform","platforms"), explanation="Bears climb trees and make a platform, which fascinated Angela."),
            ExamQuestion("FCE_L_P2_Q17", QuestionType.FILL_IN_BLANK, "When bears eat meat, they much prefer (17) ______ although they do eat other creatures.", correctAnswer="mice", acceptableAnswers=listOf("mouse","small mice","little mice"), explanation="When bears eat meat, they much prefer mice, although they do eat other creatures."),
            ExamQuestion("FCE_L_P2_Q18", QuestionType.FILL_IN_BLANK, "One man has produced an amusing (18) ______ about the time he spent studying the bears.", correctAnswer="diary", acceptableAnswers=listOf("journal","funny diary"), explanation="One man has produced an amusing diary about the time he spent studying the bears.")
        )
    )

    /**
     * Five speakers are matched against one eight-item list. Each question repeats that list
     * verbatim, and the key letter is the position in it, from A for the first item to H for the
     * eighth. Speaker 1's key G is the seventh item, the range of leisure opportunities, as its
     * explanation says. The keys G, B, A, H and F use five different letters and leave C, D and E
     * unused, the three extra letters the instructions mention. Changing an option means editing
     * the same item in all five lists, or the letters stop matching.
     */
    private fun listeningPart3() = ExamPart(
        partName = "Part 3",
        instructions = "You will hear five short extracts in which people are talking about their visit to a city. For questions 19–23, choose from the list (A–H) what each speaker liked most about the city they visited. Use the letters only once. There are three extra letters which you do not need to use.",
        audioFileName = "FCE_Listening",
        questions = listOf(
            ExamQuestion("FCE_L_P3_Q19", QuestionType.MULTIPLE_CHOICE, "Speaker 1", options=listOf("the efficiency of the public transport system","the natural beauty of the scenery","the variety of goods in the markets","the style of the architecture","the well-designed plan of the city","the helpfulness of the people","the range of leisure opportunities","the standard of the accommodation"), correctAnswer="G", explanation="Speaker 1 liked the range of leisure opportunities most."),
            ExamQuestion("FCE_L_P3_Q20", QuestionType.MULTIPLE_CHOICE, "Speaker 2", options=listOf("the efficiency of the public transport system","the natural beauty of the scenery","the variety of goods in the markets","the style of the architecture","the well-designed plan of the city","the helpfulness of the people","the range of leisure opportunities","the standard of the accommodation"), correctAnswer="B", explanation="Speaker 2 liked the natural beauty of the scenery most."),
            ExamQuestion("FCE_L_P3_Q21", QuestionType.MULTIPLE_CHOICE, "Speaker 3", options=listOf("the efficiency of the public transport system","the natural beauty of the scenery","the variety of goods in the markets","the style of the architecture","the well-designed plan of the city","the helpfulness of the people","the range of leisure opportunities","the standard of the accommodation"), correctAnswer="A", explanation="Speaker 3 liked the efficiency of the public transport system most."),
            ExamQuestion("FCE_L_P3_Q22", QuestionType.MULTIPLE_CHOICE, "Speaker 4", options=listOf("the efficiency of the public transport system","the natural beauty of the scenery","the variety of goods in the markets","the style of the architecture","the well-designed plan of the city","the helpfulness of the people","the range of leisure opportunities","the standard of the accommodation"), correctAnswer="H", explanation="Speaker 4 liked the standard of the accommodation most."),
            ExamQuestion("FCE_L_P3_Q23", QuestionType.MULTIPLE_CHOICE, "Speaker 5", options=listOf("the efficiency of the public transport system","the natural beauty of the scenery","the variety of goods in the markets","the style of the architecture","the well-designed plan of the city","the helpfulness of the people","the range of leisure opportunities","the standard of the accommodation"), correctAnswer="F", explanation="Speaker 5 liked the helpfulness of the people most.")
        )
    )

    /**
     * This part has seven questions, 24–30, each with three options, so the same A–C rule as
     * listening Part 1 applies. The keys are C, B, C, A, A, A and B, so A is used three times.
     * Each explanation restates the keyed option as a sentence, so rewording an option means
     * rewording its explanation to match.
     */
    private fun listeningPart4() = ExamPart(
        partName = "Part 4",
        instructions = "You will hear part of a radio interview with a woman called Rachel Reed, who works in a commercial art gallery, a shop which sells works of art. For questions 24–30, choose the best answer (A, B or C).",
        audioFileName = "FCE_Listening",
        questions = listOf(
            ExamQuestion("FCE_L_P4_Q24", QuestionType.MULTIPLE_CHOICE, "What does Rachel say about her job title?", options=listOf("It makes her feel more important than she is.","It gives people the wrong idea about her work.","It is appropriate for most of the work she does."), correctAnswer="C", explanation="Rachel says her job title is appropriate for most of the work she does."),
            ExamQuestion("FCE_L_P4_Q25", QuestionType.MULTIPLE_CHOICE, "What is the most common reason for the gallery not exhibiting an artist's work?", options=listOf("The subject matter is unsuitable.","It is not of a high enough quality.","The gallery manager doesn't like it."), correctAnswer="B", explanation="The most common reason is that the work is not of a high enough quality."),
            ExamQuestion("FCE_L_P4_Q26", QuestionType.MULTIPLE_CHOICE, "When can phone calls from artists be difficult for Rachel?", options=listOf("when their work doesn't sell","when they don't receive payments","when their work is not accepted"), correctAnswer="C", explanation="Phone calls can be difficult when an artist's work has not been accepted."),
            ExamQuestion("FCE_L_P4_Q27", QuestionType.MULTIPLE_CHOICE, "Why does Rachel include a commentary in the catalogue?", options=listOf("It gives background information about the artist.","It encourages people to buy paintings over the phone.","It tells people what experts think of the work."), correctAnswer="A", explanation="The commentary gives background information about the artist."),
            ExamQuestion("FCE_L_P4_Q28", QuestionType.MULTIPLE_CHOICE, "What does Rachel say about administrative work?", options=listOf("She is able to leave a lot of it to others.","She would like to have an assistant to help with it.","She finds it hard to get it all organised."), correctAnswer="A", explanation="Rachel is able to leave a lot of the administrative work to others."),
            ExamQuestion("FCE_L_P4_Q29", QuestionType.MULTIPLE_CHOICE, "What is Rachel's role in the service the gallery offers to large companies?", options=listOf("making initial contacts","responding to enquiries","promoting a certain type of art"), correctAnswer="A", explanation="Rachel's role is making initial contacts."),
            ExamQuestion("FCE_L_P4_Q30", QuestionType.MULTIPLE_CHOICE, "What does Rachel find most enjoyable about her job?", options=listOf("meeting interesting people","the fact that it's unpredictable","being close to works of art"), correctAnswer="B", explanation="Rachel most enjoys the fact that her job is unpredictable.")
        )
    )

    /**
     * Builds the writing section. The Part 2 prompt is drawn with Random(seed), so the same seed
     * replays the same draw and a resumed exam shows the prompt its saved answer was written for.
     * Nothing here stores which prompt was chosen. All three candidates carry the same id,
     * FCE_W_P2_Q2. Anything keyed by question id therefore sees one Part 2 question whatever was
     * drawn, and the id alone does not tell which prompt was shown. Each candidate states the
     * 140–190 range both in its prompt text and in minWords/maxWords, so a change to one
     * must be made in the other. The list is never empty here, so random() does not throw; an
     * empty list would make it throw NoSuchElementException.
     */
    private fun createWriting(seed: Int): ExamSection {
        // Part 2: one of the optional tasks is picked at random
        val part2Question = listOf(
            ExamQuestion("FCE_W_P2_Q2", QuestionType.WRITING,
                "You see this announcement in your college English-language magazine.\n\nBook reviews wanted\n\nHave you read a book in which the main character behaved in a surprising way?\n\nWrite us a review of the book, explaining what the main character did and why it was surprising. Tell us whether or not you would recommend this book to other people.\n\nWrite your review in 140-190 words.",
                minWords = 140, maxWords = 190),
            ExamQuestion("FCE_W_P2_Q2", QuestionType.WRITING,
                "You see this announcement on an English-language website.\n\nArticles wanted\n\nThe most useful thing I have ever learned.\n\nWhat is the most useful thing you have learned? Who did you learn it from? Why is it useful?\n\nWrite us an article answering these questions.\n\nWrite your article in 140-190 words.",
                minWords = 140, maxWords = 190),
            ExamQuestion("FCE_W_P2_Q2", QuestionType.WRITING,
                "You have received this email from your English-speaking friend David.\n\nFrom: David\nSubject: touring holiday\n\nSome college friends of mine are visiting your area soon for a week's touring holiday. They would like to travel around and learn about your local area and its history.\n\nCan you tell me about some of the places they could visit? What's the best way to travel around – car, bike or coach?\n\nWrite your email to David in 140-190 words.",
                minWords = 140, maxWords = 190)
        ).random(Random(seed))
        return ExamSection(
            type = SectionType.WRITING,
            durationMinutes = 80,
            parts = listOf(
                ExamPart(
                    partName = "Part 1 - Essay",
                    instructions = "You must answer this question. Write your answer in 140–190 words in an appropriate style.",
                    questions = listOf(
                        ExamQuestion("FCE_W_P1_Q1", QuestionType.WRITING,
                            "In your English class you have been talking about the environment. Now, your English teacher has asked you to write an essay.\n\nEvery country in the world has problems with pollution and damage to the environment. Do you think these problems can be solved?\n\nNotes\nWrite about:\n1. transport\n2. rivers and seas\n3. \u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026 (your own idea)\n\nWrite an essay using ALL the notes and give reasons for your point of view.\n\nWrite your answer in 140-190 words.",
                            minWords = 140, maxWords = 190)
                    )
                ),
                ExamPart(
                    partName = "Part 2",
                    instructions = "Write your answer in 140–190 words in an appropriate style.",
                    questions = listOf(part2Question)
                )
            )
        )
    }

    /**
     * Speaking questions pass no correctAnswer. Their ids run Q1–Q11 across the four parts.
     * imageFileName is set only on the photo and mind-map prompts, and the follow-up questions have
     * none. Each photo prompt also describes its photos in parentheses inside the text, so
     * changing an image key does not change that description. In Part 2 each photo task is
     * followed by its own follow-up question, so list order is what pairs them (Q3 with Q4, Q5
     * with Q6).
     */
    private fun createSpeaking() = ExamSection(
        type = SectionType.SPEAKING,
        durationMinutes = 14,
        parts = listOf(
            ExamPart(
                partName = "Part 1",
                instructions = "The examiner will ask you some personal questions. Answer each question fully, giving reasons and examples.",
                questions = listOf(
                    ExamQuestion("FCE_S_P1_Q1", QuestionType.SPEAKING, "How do you like to spend your evenings? What do you usually do?"),
                    ExamQuestion("FCE_S_P1_Q2", QuestionType.SPEAKING, "Do you normally celebrate special occasions with friends or family? Why?")
                )
            ),
            ExamPart(
                partName = "Part 2",
                instructions = "Compare two photographs and answer a question about them. You have 1 minute for the long turn, then answer a follow-up question.",
                questions = listOf(
                    ExamQuestion("FCE_S_P2_Q3", QuestionType.SPEAKING,
                        "Here are your photographs. They show people who are helping other people in different situations.\n\nCompare the photographs, and say how important it is to help people in these situations.\n\n(Photo 1: A sports trainer helping an injured footballer on a pitch.\nPhoto 2: A police officer helping a woman find directions on a street.)",
                        imageFileName = "FCE_Speaking_P2A"),
                    ExamQuestion("FCE_S_P2_Q4", QuestionType.SPEAKING, "Do you find it easy to ask for help when you have a problem? Why or why not?"),
                    ExamQuestion("FCE_S_P2_Q5", QuestionType.SPEAKING,
                        "Here are your photographs. They show people spending time in different gardens.\n\nCompare the photographs, and say what you think the people are enjoying about spending time in these gardens.\n\n(Photo 1: A man working in a small vegetable garden.\nPhoto 2: Families enjoying a large formal estate garden.)",
                        imageFileName = "FCE_Speaking_P2B"),
                    ExamQuestion("FCE_S_P2_Q6", QuestionType.SPEAKING, "Which garden would you prefer to spend time in? Why?")
                )
            ),
            ExamPart(
                partName = "Part 3",
                instructions = "Look at the mind map and discuss the ideas. First talk about why each idea would attract more tourists, then decide which idea would be best for the town.",
                questions = listOf(
                    ExamQuestion("FCE_S_P3_Q7", QuestionType.SPEAKING,
                        "Imagine that a town wants more tourists to visit. Here are some ideas they are thinking about.\n\nTalk about why these ideas would attract more tourists to the town:\n• Building a large nightclub\n• Building holiday flats\n• Putting up security cameras\n• Providing parks\n• Having more shops\n\nDiscuss each idea and explain why it might help attract tourists.",
                        imageFileName = "FCE_Speaking_P3"),
                    ExamQuestion("FCE_S_P3_Q8", QuestionType.SPEAKING, "Now decide: which idea would be best for the town? Explain your choice and give reasons.")
                )
            ),
            ExamPart(
                partName = "Part 4",
                instructions = "The examiner will ask you questions related to the topic in Part 3. Give full answers and explain your opinions.",
                questions = listOf(
                    ExamQuestion("FCE_S_P4_Q9", QuestionType.SPEAKING, "Do you think you have to spend a lot of money to have a good holiday? Why or why not?"),
                    ExamQuestion("FCE_S_P4_Q10", QuestionType.SPEAKING, "Some people say we travel too much these days and shouldn't go on so many holidays. What do you think?"),
                    ExamQuestion("FCE_S_P4_Q11", QuestionType.SPEAKING, "What do you think is the biggest advantage of living in a place where there are a lot of tourists?")
                )
            )
        )
    )
}
