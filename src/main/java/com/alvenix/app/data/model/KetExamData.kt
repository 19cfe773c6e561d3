/*
 * Builds one complete KET mock exam in memory as a tree of MockExam, ExamSection, ExamPart and
 * ExamQuestion values, with all text, answers and file names written inline. createExam is the
 * entry point: it calls the listening, reading, writing and speaking builders, and each of those
 * calls its own part builders. No state is shared between the builders and nothing is cached, so
 * every call constructs a new tree. Each multiple-choice answer is a letter that picks an option
 * by its place in the options list. Listening parts carry audio file names, and one speaking part
 * carries an image name.
 */
package com.alvenix.app.data.model

/**
 * A singleton with no fields. Only createExam is public, and every other builder is private.
 * Question ids follow the pattern KET_<section letter>_P<part>_Q<number>. Numbering runs on across
 * parts within a section: listening Q1–Q25, reading Q1–Q30, writing Q31–Q32, then speaking starts
 * again at Q1. Ids stay unique because the section letter (L, R, W, S) differs even where the
 * numbers repeat. A new question must therefore take the next number in its section and the right
 * letter, or it will clash with or break the run of existing ids.
 */
object KetExamData {

    /**
     * The section durations add up to totalDurationMinutes: 35 listening + 45 reading + 15 writing
     * + 10 speaking = 105. Change the total whenever a section's duration changes. Sections are
     * listed in the order listening, reading, writing, speaking.
     */
    fun createExam(): MockExam = MockExam(
        level = ExamLevel.KET,
        title = "KET Mock Exam",
        totalDurationMinutes = 105,
        sections = listOf(
            createListening(),
            createReading(),
            createWriting(),
            createSpeaking()
        )
    )

    /**
     * Listening takes 35 of the 105 minutes. It has five parts with five questions each, so its
     * question numbers run from 1 to 25. Parts 1, 3 and 4 are multiple choice with three options
     * each, and parts 2 and 5 are fill-in-the-gap. Each part names its own audio file,
     * KET_Listening_P1.mp3 to KET_Listening_P5.mp3, and the number in the file name matches the
     * part. If a part is added or moved, its file name and the question numbers that follow it
     * must be renumbered to match.
     */
    private fun createListening() = ExamSection(
        type = SectionType.LISTENING,
        durationMinutes = 35,
        parts = listOf(
            listeningPart1(),
            listeningPart2(),
            listeningPart3(),
            listeningPart4(),
            listeningPart5()
        )
    )

    /**
     * The questions here use named arguments, so their order in the call does not matter, unlike
     * the positional calls in the reading parts. Every question has exactly three options, and
     * correctAnswer is the letter of one of them. For example, Q2 has options "3:00", "12:00" and
     * "12:30", and "C" selects the third, 12:30, which agrees with its explanation. Each
     * explanation gives a short reason, then a blank line, then the listening transcript after a
     * speaker-icon heading. acceptableAnswers is not passed, because the answer is a single
     * letter.
     */
    private fun listeningPart1() = ExamPart(
        partName = "Part 1",
        instructions = "For each question, choose the correct answer.",
        passage = null,
        audioFileName = "KET_Listening_P1.mp3",
        questions = listOf(
            ExamQuestion(
                id = "KET_L_P1_Q1", type = QuestionType.MULTIPLE_CHOICE,
                questionText = "Where will Claire meet Alex?",
                options = listOf("At the museum", "At the café", "At the hairdresser's"),
                correctAnswer = "A",
                explanation = "Alex invites Claire to meet at the museum, Claire says OK — they will meet at the museum.\n\n🔊 Listening transcript:\nAlex: Hi Claire. Are you in the city centre?\nClaire: Yes, I'm just having a sandwich in the café.\nAlex: I'm at the museum, looking at a really great art exhibition. Why don't you come and meet me here?\nClaire: OK, but just for an hour."
            ),
            ExamQuestion(
                id = "KET_L_P1_Q2", type = QuestionType.MULTIPLE_CHOICE,
                questionText = "What time should the man telephone again?",
                options = listOf("3:00", "12:00", "12:30"),
                correctAnswer = "C",
                explanation = "The woman says 'Call at half past before he goes for lunch' — call at 12:30.\n\n🔊 Listening transcript:\nMan: Can I speak to Fred Warner, please?\nWoman: He's in a meeting now. I'll ask him to call you at quarter past ten when he comes out.\nMan: I'm seeing a customer then. I can phone at twelve o'clock.\nWoman: He'll be in another meeting then. Call at half past before he goes for lunch.\nMan: OK."
            ),
            ExamQuestion(
                id = "KET_L_P1_Q3", type = QuestionType.MULTIPLE_CHOICE,
                questionText = "When are they going to have the party?",
                options = listOf("July 11", "July 18", "July 25"),
                correctAnswer = "C",
                explanation = "18th: working late, 11th: theatre tickets, final choice: 25th.\n\n🔊 Listening transcript:\nMan: Shall we have a party this month? A Friday night is best. How about July the eighteenth?\nWoman: I have to work late that day. The eleventh will be better.\nMan: We've got theatre tickets for then. Are we doing anything on the twenty-fifth?\nWoman: That's fine. Let's make it then."
            ),
            ExamQuestion(
                id = "KET_L_P1_Q4", type = QuestionType.MULTIPLE_CHOICE,
                questionText = "What was the weather like on the picnic?",
                options = listOf("Sunny", "Rainy", "Windy"),
                correctAnswer = "A",
                explanation = "The man says it was 'so sunny and hot' at the picnic — the umbrella was not needed. It was sunny.\n\n🔊 Listening transcript:\nMan: Did you have a good picnic yesterday? It was so sunny and hot!\nWoman: Yes, but we almost didn't go because the TV weatherman was talking about rain.\nMan: So did you take umbrellas with you?\nWoman: Yes, but of course we didn't use them. It's good we didn't go today – there's such a strong wind!"
            ),
            ExamQuestion(
                id = "KET_L_P1_Q5", type = QuestionType.MULTIPLE_CHOICE,
                questionText = "How much are the shorts?",
                options = listOf("£5", "£15", "£20"),
                correctAnswer = "A",
                explanation = "The shorts are on the sale shelf — everything on that shelf is £5. Shirt £15, total £20. The shorts cost £5.\n\n🔊 Listening transcript:\nMan: Excuse me, are these shorts in the sale?\nWoman: Yes, sir. Everything on that shelf is five pounds.\nMan: I'll take this shirt too.\nWoman: That's fifteen pounds, so with the shorts that will be twenty pounds."
            )
        )
    )

    /**
     * The passage is the gapped notice shown to the candidate. Its markers (6) to (10) match the
     * question ids Q6 to Q10, and each questionText repeats the line that holds its gap. The raw
     * string opens with a line break after the quotes, and trimIndent drops that leading blank
     * line; the lines have no common indent to strip. correctAnswer is the main typed word, and
     * acceptableAnswers lists other spellings. For example, Q6 lists "August" plus "august" and
     * "Aug", and Q9 lists "65" plus two written forms. Q8 has no other forms, so only "drive" is
     * listed.
     */
    private fun listeningPart2() = ExamPart(
        partName = "Part 2",
        instructions = "For each question, write the correct answer in the gap. Write one word or a number or a date or a time.\n\nYou will hear a teacher talking to a group of students about summer jobs.",
        audioFileName = "KET_Listening_P2.mp3",
        passage = """
Jobs for students with Sunshine Holidays

Work in: Children's summer camps
Dates of jobs: 15th June – 20th (6)___
Staff must be: (7)___ years old
Staff must be able to: (8)___
Staff will earn: £(9)___ per week
Send a letter and: (10)___""".trimIndent(),
        questions = listOf(
            ExamQuestion(
                id = "KET_L_P2_Q6", type = QuestionType.FILL_IN_BLANK,
                questionText = "Dates of jobs: 15th June – 20th ___",
                correctAnswer = "August",
                acceptableAnswers = listOf("august", "Aug"),
                explanation = "Work dates: 15th June to 20th August (August the twentieth).\n\n🔊 Transcript: The camps start on the fifteenth of June so you must be free from then until August the twentieth."
            ),
            ExamQuestion(
                id = "KET_L_P2_Q7", type = QuestionType.FILL_IN_BLANK,
                questionText = "Staff must be: ___ years old",
                correctAnswer = "19",
                acceptableAnswers = listOf("nineteen"),
                explanation = "Staff must be 19 (nineteen) years old.\n\n🔊 Transcript: The camps are for children who are between ten and fifteen years old and to work there you have to be nineteen."
            ),
            ExamQuestion(
                id = "KET_L_P2_Q8", type = QuestionType.FILL_IN_BLANK,
                questionText = "Staff must be able to: ___",
                correctAnswer = "drive",
                explanation = "Staff must be able to drive — to take children on trips.\n\n🔊 Transcript: You don't need to be good at sports or languages but they only want people who can drive. That's because you'll take the children out on trips by car."
            ),
            ExamQuestion(
                id = "KET_L_P2_Q9", type = QuestionType.FILL_IN_BLANK,
                questionText = "Staff will earn: £___ per week",
                correctAnswer = "65",
                acceptableAnswers = listOf("sixty-five", "sixty five"),
                explanation = "Weekly pay: £65 (sixty-five pounds).\n\n🔊 Transcript: Each week you'll get sixty-five pounds, so you could save over five hundred pounds during your time there."
            ),
            ExamQuestion(
                id = "KET_L_P2_Q10", type = QuestionType.FILL_IN_BLANK,
                questionText = "Send a letter and: ___",
                correctAnswer = "photo",
                acceptableAnswers = listOf("photograph", "a photo", "a photograph"),
                explanation = "Must send a letter and a photo/photograph.\n\n🔊 Transcript: If you're interested, you need to write a letter and send it with a photo to Sunshine Holidays."
            )
        )
    )

    /**
     * The instructions hold the situation, Robert and Laura planning a Dublin trip, after a blank
     * line, so the questions carry only their stems. Several stems are unfinished sentences such
     * as "They'll stay in", and the chosen option completes them. The answer letter is the
     * option's place in the list. For example, in Q12 "A" is "A university", the first option.
     * Each explanation shows why the wrong options fail, as the transcript mentions both the full
     * guest house and the dearer hotel. In Q15, "B" picks "He loves the food there."
     */
    private fun listeningPart3() = ExamPart(
        partName = "Part 3",
        instructions = "For each question, choose the correct answer.\n\nYou will hear Robert talking to his friend, Laura, about a trip to Dublin.",
        passage = null,
        audioFileName = "KET_Listening_P3.mp3",
        questions = listOf(
            ExamQuestion(
                id = "KET_L_P3_Q11", type = QuestionType.MULTIPLE_CHOICE,
                questionText = "Who has already decided to go with Robert?",
                options = listOf("Family members", "Colleagues", "Tennis partners"),
                correctAnswer = "B",
                explanation = "Robert's cousins can't go (tennis competition). Four colleagues from his office will go.\n\n🔊 Transcript: Robert asked his cousins, but they're playing in a tennis competition – so there'll be four of us from my office, and you."
            ),
            ExamQuestion(
                id = "KET_L_P3_Q12", type = QuestionType.MULTIPLE_CHOICE,
                questionText = "They'll stay in",
                options = listOf("A university", "A guest house", "A hotel"),
                correctAnswer = "A",
                explanation = "Guest house was full. They chose university accommodation — cheaper than a hotel.\n\n🔊 Transcript: Robert tried to book a guest-house but it was full. Visitors can rent rooms in the university during the holidays. They'll do that – it's cheaper than a hotel."
            ),
            ExamQuestion(
                id = "KET_L_P3_Q13", type = QuestionType.MULTIPLE_CHOICE,
                questionText = "Laura must remember to take",
                options = listOf("A map", "A camera", "A coat"),
                correctAnswer = "C",
                explanation = "Robert reminds Laura to bring a coat — it often rains in Dublin.\n\n🔊 Transcript: Robert says he's taking his new camera and some maps. But he tells Laura: 'You'll need a coat! It often rains.'"
            ),
            ExamQuestion(
                id = "KET_L_P3_Q14", type = QuestionType.MULTIPLE_CHOICE,
                questionText = "Why does Laura like Dublin?",
                options = listOf("The people are friendly.", "The buildings are interesting.", "The shops are beautiful."),
                correctAnswer = "B",
                explanation = "Laura says she and her friends 'loved all the beautiful buildings'.\n\n🔊 Transcript: Laura says: 'The centre's busy - the shops are always full of people! My friends and I loved all the beautiful buildings - I really enjoyed learning about their history.'"
            ),
            ExamQuestion(
                id = "KET_L_P3_Q15", type = QuestionType.MULTIPLE_CHOICE,
                questionText = "Robert's excited about the trip to Dublin because",
                options = listOf("He can't wait to go to the music festival.", "He loves the food there.", "He wants to go to a new art exhibition."),
                correctAnswer = "B",
                explanation = "The music festival won't be on. He's not interested in art exhibitions. But he always eats lots of fish there — 'it's fantastic'. He loves the food.\n\n🔊 Transcript: Robert says: 'It's a pity the music festival won't be on. When I'm in Dublin I always have lots of fish – it's fantastic. There's a new art exhibition - you might like it, but I'm not interested.'"
            )
        )
    )

    /**
     * The instructions are generic, so each questionText begins with its own situation sentence
     * followed by the question. If the two are split apart, the candidate loses the context for
     * that question. The answers again index the three options by position. For example, in Q19
     * "B" picks "She's lost her wallet.", and its explanation names the eye appointment as the
     * wrong lead. Each part in this section has a different short scene, so this part has no
     * shared passage.
     */
    private fun listeningPart4() = ExamPart(
        partName = "Part 4",
        instructions = "For each question, choose the correct answer.",
        passage = null,
        audioFileName = "KET_Listening_P4.mp3",
        questions = listOf(
            ExamQuestion(
                id = "KET_L_P4_Q16", type = QuestionType.MULTIPLE_CHOICE,
                questionText = "You will hear a woman talking to her friend about why she bought a motorbike. Why did she buy it?",
                options = listOf("It's fast.", "It was cheap.", "It'll be easy to repair."),
                correctAnswer = "A",
                explanation = "Sally bought the motorbike because her old bicycle was too slow and she was always late. Now it takes just 10 minutes — because it's fast.\n\n🔊 Transcript: Sally says she spent a lot on the motorbike, but now it only takes 10 minutes to get to school. Last year she was always late — her old bicycle kept breaking down and was mainly just too slow."
            ),
            ExamQuestion(
                id = "KET_L_P4_Q17", type = QuestionType.MULTIPLE_CHOICE,
                questionText = "You will hear two friends talking about going to university. What subject is the man going to study?",
                options = listOf("History", "Geography", "Chemistry"),
                correctAnswer = "B",
                explanation = "Studying mountains, rivers and city development — this is Geography.\n\n🔊 Transcript: The boy says he liked science at school but won't use it much at university. He thought about studying history but couldn't find the right course. In the first term he'll study mountains and rivers, and he's looking forward to learning about how cities develop."
            ),
            ExamQuestion(
                id = "KET_L_P4_Q18", type = QuestionType.MULTIPLE_CHOICE,
                questionText = "You will hear two friends talking about a photograph. What's the photograph of?",
                options = listOf("A sports stadium", "A zoo", "A school playground"),
                correctAnswer = "C",
                explanation = "Children's lessons were over, mothers came to collect them, children running outside — this is a school playground.\n\n🔊 Transcript: In the photo, children are running around, jumping and playing. There are some mothers standing nearby. The children's lessons have just finished and they're getting ready to go home. Even though it's raining, they just want to run outside after being indoors for so many hours."
            ),
            ExamQuestion(
                id = "KET_L_P4_Q19", type = QuestionType.MULTIPLE_CHOICE,
                questionText = "You will hear a woman talking on the phone. Why's she upset?",
                options = listOf("Her train was delayed.", "She's lost her wallet.", "She's broken her glasses."),
                correctAnswer = "B",
                explanation = "She can't find something, can't buy a ticket, needs to borrow money — she lost her wallet. The eye appointment is a distractor.\n\n🔊 Transcript: The woman is upset — she can't find it anywhere. It may have fallen out of her bag on the way to the station. Now she can't buy a train ticket! She's going back to the office to ask if anyone has seen it, or to borrow some money. She also has an eye test appointment this afternoon and she's going to be late."
            ),
            ExamQuestion(
                id = "KET_L_P4_Q20", type = QuestionType.MULTIPLE_CHOICE,
                questionText = "You will hear a woman talking to her friend about something she's bought. What has she bought?",
                options = listOf("Some clothes", "Some food", "Some games"),
                correctAnswer = "A",
                explanation = "Kate wants to 'look nice', wants 'something green' and 'comfortable' — she bought clothes. Cooking and board games are someone else's responsibility.\n\n🔊 Transcript: Kate says tomorrow is her sister's birthday. They're having a big meal — her cousin is doing the cooking, and afterwards they'll play board games. The whole family will be there. She wants to look nice. She wanted something green, and it's really comfortable!"
            )
        )
    )

    /**
     * These are FILL_IN_BLANK questions whose answer is a letter. The instructions hold the key
     * from A = bread to H = salad, and the worked example Maria → B is not one of the questions.
     * acceptableAnswers adds the lowercase letter and the food word. For example, Q21 takes "F",
     * "f" or "fruit". Every explanation repeats the full A–H key, so changing a food or a letter
     * means editing the instructions, the five explanations and the matching acceptableAnswers
     * together.
     */
    private fun listeningPart5() = ExamPart(
        partName = "Part 5",
        instructions = "You will hear Simon talking to Maria about a party. What will each person bring to the party?\n\nFood options:\nA = bread B = cake C = cheese\nD = chicken E = fish F = fruit\nG = ice cream H = salad\n\nExample: Maria → B",
        passage = null,
        audioFileName = "KET_Listening_P5.mp3",
        questions = listOf(
            ExamQuestion(
                id = "KET_L_P5_Q21", type = QuestionType.FILL_IN_BLANK,
                questionText = "What will Barbara bring?",
                correctAnswer = "F",
                acceptableAnswers = listOf("f", "fruit"),
                explanation = "Barbara brings oranges and grapes — these are fruit = F.\n\n🔊 Transcript: 'Barbara's going to bring some oranges and grapes.'\n\nA=bread  B=cake  C=cheese  D=chicken\nE=fish  F=fruit  G=ice cream  H=salad\n\nEnter a letter (A-H)(A-H)："
            ),
            ExamQuestion(
                id = "KET_L_P5_Q22", type = QuestionType.FILL_IN_BLANK,
                questionText = "What will Simon bring?",
                correctAnswer = "C",
                acceptableAnswers = listOf("c", "cheese"),
                explanation = "Simon only needs to bring cheese = C, because Anita is already bringing bread.\n\n🔊 Transcript: Simon wants to bring bread and cheese, but Maria says Anita is already bringing bread.\n\nA=bread  B=cake  C=cheese  D=chicken\nE=fish  F=fruit  G=ice cream  H=salad\n\nEnter a letter (A-H)(A-H)："
            ),
            ExamQuestion(
                id = "KET_L_P5_Q23", type = QuestionType.FILL_IN_BLANK,
                questionText = "What will Anita bring?",
                correctAnswer = "A",
                acceptableAnswers = listOf("a", "bread"),
                explanation = "Anita brings bread = A. She wanted to bring ice cream but it's too cold.\n\n🔊 Transcript: 'You don't need to bring bread because Anita's bringing that.'\n\nA=bread  B=cake  C=cheese  D=chicken\nE=fish  F=fruit  G=ice cream  H=salad\n\nEnter a letter (A-H)(A-H)："
            ),
            ExamQuestion(
                id = "KET_L_P5_Q24", type = QuestionType.FILL_IN_BLANK,
                questionText = "What will Peter bring?",
                correctAnswer = "D",
                acceptableAnswers = listOf("d", "chicken"),
                explanation = "Peter brings chicken = D.\n\n🔊 Transcript: Peter asks Maria to choose between chicken and fish. Maria chooses chicken.\n\nA=bread  B=cake  C=cheese  D=chicken\nE=fish  F=fruit  G=ice cream  H=salad\n\nEnter a letter (A-H)(A-H)："
            ),
            ExamQuestion(
                id = "KET_L_P5_Q25", type = QuestionType.FILL_IN_BLANK,
                questionText = "What will Michael bring?",
                correctAnswer = "H",
                acceptableAnswers = listOf("h", "salad"),
                explanation = "Michael makes a big bowl of sliced tomatoes and onions — this is salad = H.\n\n🔊 Transcript: 'He's going to make a big bowl of sliced tomatoes and onions.'\n\nA=bread  B=cake  C=cheese  D=chicken\nE=fish  F=fruit  G=ice cream  H=salad\n\nEnter a letter (A-H)(A-H)："
            )
        )
    )

    /**
     * Reading takes 45 of the 105 minutes and has five parts. Its question numbers run on through
     * the parts: Part 1 has Q1–Q6, Part 2 has Q7–Q13, Part 3 has Q14–Q18, Part 4 has Q19–Q24 and
     * Part 5 has Q25–Q30, which makes 30 questions. Every reading part sets audioFileName to null.
     * Writing then continues the numbering at Q31, so a question added or removed here shifts the
     * numbers that the writing section follows.
     */
    private fun createReading() = ExamSection(
        type = SectionType.READING,
        durationMinutes = 45,
        parts = listOf(
            readingPart1(),
            readingPart2(),
            readingPart3(),
            readingPart4(),
            readingPart5()
        )
    )

    /**
     * There is no shared passage. Each questionText is a raw string that holds the short notice or
     * message, a blank line, and then the question prompt. The strings are not trimmed, and their
     * lines start at the left margin, so the text is stored exactly as it is laid out here;
     * indenting those lines would add spaces to the stored text. There are six questions, each
     * with three options. For example, in Q3 "B" picks "It is more expensive to go here alone.",
     * which follows from half-price tickets applying only to groups of 12 or more.
     */
    private fun readingPart1() = ExamPart(
        partName = "Part 1",
        instructions = "For each question, choose the correct answer.",
        passage = null,
        audioFileName = null,
        questions = listOf(
            ExamQuestion(
                id = "KET_R_P1_Q1", type = QuestionType.MULTIPLE_CHOICE,
                questionText = """For Sale
Women's bicycle (small)
11 years old – needs new tyres
Phone Debbie – 07700900123

What does this notice mean?""",
                options = listOf("The bicycle that's for sale was built for a child.", "Some parts of the bicycle must be changed.", "Debbie is selling the bike because she's too big for it now."),
                correctAnswer = "B",
                explanation = "'needs new tyres' means some parts need replacing."
            ),
            ExamQuestion(
                id = "KET_R_P1_Q2", type = QuestionType.MULTIPLE_CHOICE,
                questionText = """Hi Ben
I've booked concert tickets for both of us online. Can you give me the money this afternoon when I see you?
Tim

What does Tim want?""",
                options = listOf("Tim thinks Ben should look on the concert website.", "Tim hopes that Ben will be able to come with him.", "Tim wants to know if Ben can pay him back today."),
                correctAnswer = "C",
                explanation = "Tim already bought the tickets and asks Ben to give him the money this afternoon."
            ),
            ExamQuestion(
                id = "KET_R_P1_Q3", type = QuestionType.MULTIPLE_CHOICE,
                questionText = """ADVENTURE PARK
Half-price tickets for groups of 12 or more
Ask at entrance

What does this sign mean?""",
                options = listOf("You get into the park by going this way.", "It is more expensive to go here alone.", "You will have fun if you come with friends."),
                correctAnswer = "B",
                explanation = "Groups of 12+ get half price, so going alone means paying full price."
            ),
            ExamQuestion(
                id = "KET_R_P1_Q4", type = QuestionType.MULTIPLE_CHOICE,
                questionText = """Lynne
Kim's party starts at 8 p.m. but of course you don't finish work until 9. Shall we go together at 9.30? I'll pick you up.
Emma

What does Emma mean?""",
                options = listOf("Emma knows that Lynne can't be at the party when it starts.", "Emma wants to go to the party a bit later than Lynne.", "Emma wants to go out with Lynne but not to the party."),
                correctAnswer = "A",
                explanation = "Emma knows Lynne finishes work at 9, so she can't arrive when the party starts at 8."
            ),
            ExamQuestion(
                id = "KET_R_P1_Q5", type = QuestionType.MULTIPLE_CHOICE,
                questionText = """DAN'S ICE CREAMS
Buy one, get one free!
(Special offer 12 – 2 p.m. only)

What does this notice mean?""",
                options = listOf("The ice cream shop is open for only 2 hours.", "Two ice creams will cost the same as one.", "You can get free ice creams all afternoon."),
                correctAnswer = "B",
                explanation = "'Buy one get one free' means two ice creams for the price of one."
            ),
            ExamQuestion(
                id = "KET_R_P1_Q6", type = QuestionType.MULTIPLE_CHOICE,
                questionText = """Anna,
Sorry you missed today's class. Don't forget about the history project we're working on together – the teacher wants it by Friday. Call me!
Sophie

Why did Sophie write this message?""",
                options = listOf("To check if Anna has completed her homework.", "To let Anna know what they did in class today.", "To ask Anna to contact her about the homework."),
                correctAnswer = "C",
                explanation = "Sophie says 'Call me!' — she wants Anna to contact her about the history homework."
            )
        )
    )

    /**
     * ExamQuestion is built here with positional arguments. id, type, questionText, options and
     * correctAnswer bind by the order of ExamQuestion's parameters, and only explanation is named.
     * If those parameters were reordered, even two String ones such as id and questionText, this
     * would still compile and quietly mix up the fields. The same applies in the reading parts that
     * follow. The answer letters A, B and C follow the order of the options list, which repeats the
     * A = Tasha, B = Danni, C = Chrissie key in the description.
     */
    private fun readingPart2() = ExamPart(
        partName = "Part 2",
        instructions = "Read about three young blog writers. For each question, choose the correct answer:\nA = Tasha    B = Danni    C = Chrissie",
        passage = """Young blog writers

Tasha
Last year I wrote for my college magazine, which I found really difficult, but I don't think it's hard to write a good blog. Mine is about things from daily life that make me laugh. My older brother also has a blog, but we're writing about different subjects. We don't discuss what we're planning, but we read each other's blogs sometimes. I like giving advice to people who write in asking for it – it's good to know I've helped.

Danni
I started writing my popular film blog because I love movies. I like it when readers send me articles by email about a film they've seen, and I put these on my blog for everyone to read. I'm still at college, so I'm careful about spending too long on my blog, which is difficult as writing well takes time. I don't think I'll write it for much longer. I'm busy, and it's time to do something new.

Chrissie
I began writing on a school magazine. I stopped after a few years, but I missed it, so I started my own – I'm still writing it now! The blog's new for me, and I write about daily life. I get ideas from friends or my sister when I can't decide what to write about – we always think of something interesting, sad or serious. At first, almost nobody visited my site, but now more do, I've had some lovely comments.""",
        audioFileName = null,
        questions = listOf(
            ExamQuestion("KET_R_P2_Q7", QuestionType.MULTIPLE_CHOICE, "Who writes both a magazine and a blog?", listOf("Tasha", "Danni", "Chrissie"), "C", explanation = "Chrissie started her own magazine and also writes a blog."),
            ExamQuestion("KET_R_P2_Q8", QuestionType.MULTIPLE_CHOICE, "Who says that studying and writing a blog at the same time can be hard?", listOf("Tasha", "Danni", "Chrissie"), "B", explanation = "Danni says 'I'm still at college, so I'm careful about spending too long on my blog, which is difficult'."),
            ExamQuestion("KET_R_P2_Q9", QuestionType.MULTIPLE_CHOICE, "Who answers questions from other people who read her blog?", listOf("Tasha", "Danni", "Chrissie"), "A", explanation = "Tasha says 'I like giving advice to people who write in asking for it'."),
            ExamQuestion("KET_R_P2_Q10", QuestionType.MULTIPLE_CHOICE, "Who plans to stop writing her blog soon?", listOf("Tasha", "Danni", "Chrissie"), "B", explanation = "Danni says 'I don't think I'll write it for much longer.'"),
            ExamQuestion("KET_R_P2_Q11", QuestionType.MULTIPLE_CHOICE, "Who didn't have many people reading her blog in the beginning?", listOf("Tasha", "Danni", "Chrissie"), "C", explanation = "Chrissie says 'At first, almost nobody visited my site'."),
            ExamQuestion("KET_R_P2_Q12", QuestionType.MULTIPLE_CHOICE, "Who asks a member of her family to help her write her blog?", listOf("Tasha", "Danni", "Chrissie"), "C", explanation = "Chrissie says 'I get ideas from friends or my sister'."),
            ExamQuestion("KET_R_P2_Q13", QuestionType.MULTIPLE_CHOICE, "Who says writing a blog is easier than some other types of writing?", listOf("Tasha", "Danni", "Chrissie"), "A", explanation = "Tasha says writing a magazine is 'really difficult' but writing a blog is not hard.")
        )
    )

    /**
     * Like Part 2, these questions pass id, type, questionText, options and correctAnswer by
     * position, and name only explanation. The passage is one untrimmed raw string, and the five
     * questions Q14 to Q18 follow the order of its paragraphs. The letters index the options. For
     * example, in Q16 "C" picks "making a place for them to practise in.", which matches Jack
     * turning the garage into a studio. Each explanation quotes the line from the passage that
     * settles the answer.
     */
    private fun readingPart3() = ExamPart(
        partName = "Part 3",
        instructions = "Read the text and answer the questions.",
        passage = """A family of dancers

The women in the Watson family are all crazy about ballet. These days, Alice Watson gives ballet lessons, but for many years, she was a dancer with the National Ballet Company. Her mother, Hannah, also had a full-time job there, making costumes for the dancers.

Alice's daughter Demi started learning ballet as soon as she could walk. 'I never taught her,' says Alice, 'because she never let me.' Now aged sixteen, Demi is a member of the ballet company where her mother was the star dancer for many years.

Alice's husband, Jack, is an electrician. They met while he was working at a theatre where she was dancing and got married soon after. 'When Demi started dancing, the house was too small for her and Alice to practise in so I made the garage into a dance studio. Now the living room is nice and quiet when I'm watching television!' he says.

Last month, Demi was invited to dance in the ballet Swan Lake. Of course, Alice and Hannah were in the audience and even Jack was there, which made it very special for Demi. Jack says, 'I'm not that interested in ballet myself but it's fantastic seeing Demi taking her first steps with Alice's old company!' Demi was wearing a dress that Hannah made for Alice many years before.

'It was very exciting for all of us,' says Hannah. 'Demi's way of dancing is very like Alice's. I know I'm her grandmother, but I think she has a great future!'""",
        audioFileName = null,
        questions = listOf(
            ExamQuestion("KET_R_P3_Q14", QuestionType.MULTIPLE_CHOICE, "What is Alice Watson's job now?", listOf("Dancer", "Teacher", "Dress-maker"), "B", explanation = "'Alice Watson gives ballet lessons' — she is now a ballet teacher."),
            ExamQuestion("KET_R_P3_Q15", QuestionType.MULTIPLE_CHOICE, "Demi had her first ballet lessons", listOf("at a very young age.", "at the National Ballet Company.", "from her mother."), "A", explanation = "'Demi started learning ballet as soon as she could walk' — she was very young."),
            ExamQuestion("KET_R_P3_Q16", QuestionType.MULTIPLE_CHOICE, "Jack helped his wife and daughter by", listOf("moving to a larger house.", "letting them use the living room for dancing.", "making a place for them to practise in."), "C", explanation = "Jack says 'I made the garage into a dance studio'."),
            ExamQuestion("KET_R_P3_Q17", QuestionType.MULTIPLE_CHOICE, "What was the best thing about the Swan Lake show for Demi?", listOf("It was her first show with the company.", "All her family were there.", "She was wearing a new dress."), "B", explanation = "'Even Jack was there, which made it very special for Demi'."),
            ExamQuestion("KET_R_P3_Q18", QuestionType.MULTIPLE_CHOICE, "Hannah says that Demi", listOf("will be a star one day.", "is her favourite granddaughter.", "dances better than Alice did."), "A", explanation = "Hannah says 'I think she has a great future!'")
        )
    )

    /**
     * Each numbered gap (19) to (24) in the passage matches the question with that number in its
     * id. Each questionText quotes the sentence around its gap, sometimes shortened, with the same
     * marker. The three options fill the gap, and the answer letter picks one by position. For
     * example, in Q22 the options are "day", "time" and "hour", and "B" gives "At that time". If a
     * gap is added to the passage, a question must be added here and the numbers after it shifted,
     * including those in Part 5.
     */
    private fun readingPart4() = ExamPart(
        partName = "Part 4",
        instructions = "Read the text. For each question, choose the correct answer A, B or C.",
        passage = """William Perkin

William Perkin was born in London in 1838. As a child he had many hobbies, including model making and photography. But it was the (19)___ of chemistry that really interested him. At the age of 15, he went to college to study it.

While he was there, he was (20)___ to make a medicine from coal. This didn't go well, but when he was working on the problem, he found a cheap (21)___ to make the colour purple.

At that (22)___ it was very expensive to make clothes in different colours. William knew he could make a business out of his new colour. Helped by his father and brother, William (23)___ his own factory to make the colour. It sold well, and soon purple clothes (24)___ very popular in England and the rest of the world.""",
        audioFileName = null,
        questions = listOf(
            ExamQuestion("KET_R_P4_Q19", QuestionType.MULTIPLE_CHOICE, "But it was the (19)___ of chemistry that really interested him.", listOf("class", "subject", "course"), "B", explanation = "'subject' means a field of study."),
            ExamQuestion("KET_R_P4_Q20", QuestionType.MULTIPLE_CHOICE, "he was (20)___ to make a medicine from coal.", listOf("thinking", "trying", "deciding"), "B", explanation = "'trying to make' means attempting."),
            ExamQuestion("KET_R_P4_Q21", QuestionType.MULTIPLE_CHOICE, "he found a cheap (21)___ to make the colour purple.", listOf("way", "path", "plan"), "A", explanation = "'a way to make' is a fixed expression."),
            ExamQuestion("KET_R_P4_Q22", QuestionType.MULTIPLE_CHOICE, "At that (22)___ it was very expensive.", listOf("day", "time", "hour"), "B", explanation = "'At that time' is a fixed expression."),
            ExamQuestion("KET_R_P4_Q23", QuestionType.MULTIPLE_CHOICE, "William (23)___ his own factory.", listOf("brought", "turned", "opened"), "C", explanation = "'opened his own factory'."),
            ExamQuestion("KET_R_P4_Q24", QuestionType.MULTIPLE_CHOICE, "soon purple clothes (24)___ very popular.", listOf("began", "arrived", "became"), "C", explanation = "'became popular'.")
        )
    )

    /**
     * Here questionText is positional, while correctAnswer and acceptableAnswers are named. options
     * is left out because the answers are typed words. acceptableAnswers lists other words that fit
     * the gap, for example "this" beside "a" for (25) and "after" beside "when" for (30).
     */
    private fun readingPart5() = ExamPart(
        partName = "Part 5",
        instructions = "Read the text below. For each space, write ONE word.",
        passage = """From: Maria
To: John

I hope you are well. I'm having a great holiday here in Thailand. Our hotel is very nice and there are a lot of good restaurants near it.

Yesterday morning, we went to (25)___ lovely beach. We had to leave before lunch because it was very hot. We went to a party (26)___ the evening in the centre (27)___ the town. Everyone had a good time and we got back at midnight. Tomorrow, we want to (28)___ on a boat trip or (29)___ tennis.

I'll show you my photos (30)___ I get back.

See you soon,
Maria""",
        audioFileName = null,
        questions = listOf(
            ExamQuestion("KET_R_P5_Q25", QuestionType.FILL_IN_BLANK, "we went to (25)___ lovely beach.", correctAnswer = "a", acceptableAnswers = listOf("this"), explanation = "'a lovely beach' — indefinite article."),
            ExamQuestion("KET_R_P5_Q26", QuestionType.FILL_IN_BLANK, "We went to a party (26)___ the evening.", correctAnswer = "in", acceptableAnswers = listOf("during"), explanation = "'in the evening'."),
            ExamQuestion("KET_R_P5_Q27", QuestionType.FILL_IN_BLANK, "in the centre (27)___ the town.", correctAnswer = "of", explanation = "'the centre of the town'."),
            ExamQuestion("KET_R_P5_Q28", QuestionType.FILL_IN_BLANK, "we want to (28)___ on a boat trip.", correctAnswer = "go", explanation = "'go on a trip'."),
            ExamQuestion("KET_R_P5_Q29", QuestionType.FILL_IN_BLANK, "or (29)___ tennis.", correctAnswer = "play", acceptableAnswers = listOf("watch"), explanation = "'play tennis' or 'watch tennis'."),
            ExamQuestion("KET_R_P5_Q30", QuestionType.FILL_IN_BLANK, "I'll show you my photos (30)___ I get back.", correctAnswer = "when", acceptableAnswers = listOf("after"), explanation = "'when I get back'.")
        )
    )

    /**
     * The part names continue from the five reading parts as Part 6 and Part 7, and the question
     * ids continue at Q31 and Q32. minWords is the same figure as the "or more" count in each
     * description (25 and 35), so change the two together. Both tasks give no correctAnswer or
     * options.
     */
    private fun createWriting() = ExamSection(
        type = SectionType.WRITING,
        durationMinutes = 15,
        parts = listOf(
            ExamPart(
                partName = "Part 6",
                instructions = "Write 25 words or more.",
                passage = null,
                audioFileName = null,
                questions = listOf(
                    ExamQuestion(
                        id = "KET_W_P6_Q31", type = QuestionType.WRITING,
                        questionText = """You want to go swimming on Saturday with your English friend, Toni.

Write an email to Toni. In your email:
• ask Toni to go swimming with you on Saturday
• say where you want to go swimming
• say how you will travel there.""",
                        minWords = 25
                    )
                )
            ),
            ExamPart(
                partName = "Part 7",
                instructions = "Look at the three pictures. Write the story shown in the pictures. Write 35 words or more.",
                passage = null,
                audioFileName = null,
                questions = listOf(
                    ExamQuestion(
                        id = "KET_W_P7_Q32", type = QuestionType.WRITING,
                        questionText = """Look at the pictures and write a story.

Picture 1: A man wakes up late, yawning and looking at his alarm clock.
Picture 2: The man is looking in the fridge for food but it is empty.
Picture 3: The man is sitting in a café having breakfast with a friend.""",
                        minWords = 35
                    )
                )
            )
        )
    )

    /**
     * Speaking takes 10 of the 105 minutes and has four parts. Three are Part 1 phases with one
     * question each, and "Part 2 - Discussion" has two, making five questions in all. Their ids
     * use the S letter and start again at Q1, giving KET_S_P1_Q1 to Q3 and KET_S_P2_Q4 to Q5. No
     * speaking question has options, a correctAnswer or audio. Only the discussion part has a
     * passage listing the places to eat. Both of its questions share imageFileName
     * "KET_Speaking_P2", which has no extension, unlike the listening audio names that end in
     * .mp3.
     */
    private fun createSpeaking() = ExamSection(
        type = SectionType.SPEAKING,
        durationMinutes = 10,
        parts = listOf(
            ExamPart(
                partName = "Part 1 - Phase 1",
                instructions = "The examiner will ask you some questions about yourself. Answer each question clearly.",
                passage = null,
                audioFileName = null,
                questions = listOf(
                    ExamQuestion(
                        id = "KET_S_P1_Q1", type = QuestionType.SPEAKING,
                        questionText = """Personal Introduction

The examiner will ask you:
• What's your name?
• Do you work or are you a student?
• Where do you come from?
• Where do you live?"""
                    )
                )
            ),
            ExamPart(
                partName = "Part 1 - Phase 2A",
                instructions = "Now, let's talk about friends. Answer the examiner's questions and then give an extended response.",
                passage = null,
                audioFileName = null,
                questions = listOf(
                    ExamQuestion(
                        id = "KET_S_P1_Q2", type = QuestionType.SPEAKING,
                        questionText = """Topic: Friends

Questions you may be asked:
• How often do you see your friends?
• What do you like doing with your friends?
• Where do your friends live?
• When do you see your friends?

Extended response:
Please tell me something about one of your friends."""
                    )
                )
            ),
            ExamPart(
                partName = "Part 1 - Phase 2B",
                instructions = "Now, let's talk about home. Answer the examiner's questions and then give an extended response.",
                passage = null,
                audioFileName = null,
                questions = listOf(
                    ExamQuestion(
                        id = "KET_S_P1_Q3", type = QuestionType.SPEAKING,
                        questionText = """Topic: Home

Questions you may be asked:
• Who do you live with?
• How many bedrooms are there in your house or flat?
• Where do you watch TV at home?
• What's your favourite room in the house?

Extended response:
Please tell me something about the things you like doing at home, at the weekends."""
                    )
                )
            ),
            ExamPart(
                partName = "Part 2 - Discussion",
                instructions = "Look at the pictures showing different places to eat. Discuss with your partner: Do you like these different places to eat? Say why or why not.",
                passage = "Places to eat:\n\nOn the beach\nAt a barbecue or picnic\nIn a restaurant\nAt school or college\nAt home with family",
                audioFileName = null,
                questions = listOf(
                    ExamQuestion(
                        id = "KET_S_P2_Q4", type = QuestionType.SPEAKING,
                        questionText = """Do you like these different places to eat? Say why or why not.

You may be asked:
• Do you think eating on the beach is fun?
• Do you think eating in restaurants is expensive?
• Do you think eating at home is boring?

Final question:
Which of these places to eat do you like best?""",
                        imageFileName = "KET_Speaking_P2"
                    ),
                    ExamQuestion(
                        id = "KET_S_P2_Q5", type = QuestionType.SPEAKING,
                        questionText = """Follow-up questions:

• Do you prefer eating with friends or family? Why?

• Do you prefer eating at home or in a restaurant? Why?""",
                        imageFileName = "KET_Speaking_P2"
                    )
                )
            )
        )
    )
}
